/*
 * Wraps a clinic rating response from Gson: an error flag, a message, and a single rating summary
 * object as the result.
 */
package com.velvoto.ModelClass.ClinicRatingData

import com.google.gson.annotations.SerializedName

data class ClinicRatingData(
    @SerializedName("isError")
    val isError: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: ClinicRatindResultData
)
