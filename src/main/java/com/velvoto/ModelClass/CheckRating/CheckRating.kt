/*
 * Gson response wrapper that pairs an error flag and a message with one Result.
 */
package com.velvoto.ModelClass.CheckRating

import com.google.gson.annotations.SerializedName

data class CheckRating(
    @SerializedName("isError")
    val isError: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: Result
)
