/*
 * Gson model of the add-rating reply: error flag, message and the rating record.
 */
package com.velvoto.ModelClass.AddRatingData

import com.google.gson.annotations.SerializedName

data class AddRating(
    @SerializedName("isError")
    val isError: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: Result
)
