/*
 * Gson reads a login reply into this type: an error flag, a message and a nested Resultss result.
 */
package com.velvoto.ModelClass.LoginData

import com.google.gson.annotations.SerializedName

data class LoginDataItem(
    @SerializedName("isError")
    val isError: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: Resultss
)
