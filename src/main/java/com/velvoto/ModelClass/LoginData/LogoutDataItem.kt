/*
 * Gson reads a logout reply into this type; unlike the login reply, its result is a plain string.
 */
package com.velvoto.ModelClass.LoginData

import com.google.gson.annotations.SerializedName

data class LogoutDataItem(
    @SerializedName("isError")
    val isError: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: String
)
