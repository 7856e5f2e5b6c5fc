/*
 * Gson fills this mutable holder from the verify_otp reply, where result is plain text rather than
 * an object.
 */
package com.velvoto.ModelClass.VerifyOtpData

import com.google.gson.annotations.SerializedName

data class VerifyOtpDataItem(
    @SerializedName("isError")
    var isError: Boolean,
    @SerializedName("message")
    var message: String,
    @SerializedName("result")
    var result: String
)
