/*
 * Holds a clinic's rating summary as Gson parses it: the average rating as a Float, the total
 * review count and the list of reviews.
 */
package com.velvoto.ModelClass.ClinicRatingData

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ClinicRatindResultData(
    @SerializedName("avg_rating")
    val avgRating: Float,
    @SerializedName("cust_reviews")
    val custReviews: ArrayList<CustReview>,
    @SerializedName("total_reviews")
    val totalReviews: Int
)
