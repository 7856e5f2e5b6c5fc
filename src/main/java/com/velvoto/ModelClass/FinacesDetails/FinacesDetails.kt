/*
 * Gson response wrapper: isError and message report the call's outcome, with the payload in
 * result.
 */
package com.velvoto.ModelClass.FinacesDetails

import com.google.gson.annotations.SerializedName

data class FinacesDetails(
    @SerializedName("isError")
    var isError: Boolean,
    @SerializedName("message")
    var message: String,
    @SerializedName("result")
    var result: Result
)
