package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

/**
 * Response of dashboard; only isError and result are read.
 */
data class HomeScreen(
    @SerializedName("isError")
    var isError: Boolean,
    @SerializedName("message")
    var message: String,
    @SerializedName("result")
    var result: Result
)
