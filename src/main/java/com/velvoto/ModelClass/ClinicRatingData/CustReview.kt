/*
 * Gson maps one customer review onto this class.
 */
package com.velvoto.ModelClass.ClinicRatingData

import com.google.gson.annotations.SerializedName

/**
 * The rating is kept as a String, unlike the Float average in ClinicRatindResultData, so it needs
 * converting before any arithmetic.
 */
data class CustReview(
    @SerializedName("id")
    val id: Int,
    @SerializedName("office_name")
    val officeName: String,
    @SerializedName("rating")
    val rating: String,
    @SerializedName("review")
    val review: String,
    @SerializedName("user_image")
    val userImage: String,
    @SerializedName("user_name")
    val userName: String
)
