/*
 * Gson model of one rating record; each property reads the JSON key named in its SerializedName,
 * so Kotlin names can differ from keys.
 */
package com.velvoto.ModelClass.AddRatingData

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("office_id")
    val officeId: String,
    @SerializedName("price_rating")
    val priceRating: String,
    @SerializedName("rating")
    val rating: Int=0,
    @SerializedName("review")
    val review: String,
    @SerializedName("service_level")
    val serviceLevel: String,
    @SerializedName("staff_rating")
    val staffRating: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("value_money")
    val valueMoney: String
)
