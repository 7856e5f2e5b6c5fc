/*
 * One rating entry for an office by a user; Gson fills each field from the snake_case JSON key
 * named in its annotation.
 */
package com.velvoto.ModelClass.CheckRating

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("office_id")
    val officeId: String,
    @SerializedName("price_rating")
    val priceRating: String,
    @SerializedName("rating")
    val rating: String,
    @SerializedName("review")
    val review: String,
    @SerializedName("service_level")
    val serviceLevel: String,
    @SerializedName("staff_rating")
    val staffRating: String,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("value_money")
    val valueMoney: String
)
