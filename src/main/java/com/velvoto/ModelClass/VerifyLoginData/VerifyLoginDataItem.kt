/*
 * Gson fills this read-only holder from the verify_login reply: an error flag, a message and a
 * Results payload.
 */
package com.velvoto.ModelClass.VerifyLoginData

import com.google.gson.annotations.SerializedName

data class VerifyLoginDataItem(
    @SerializedName("isError")
    val isError: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: Results
)
