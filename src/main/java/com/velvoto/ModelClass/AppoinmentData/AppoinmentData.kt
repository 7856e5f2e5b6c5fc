/*
 * Gson model for an appointment reply, holding an error flag, a message and the appointments as a
 * list of Result entries.
 */
package com.velvoto.ModelClass.AppoinmentData

import com.google.gson.annotations.SerializedName

data class AppoinmentData(
    @SerializedName("isError")
    var isError: Boolean,
    @SerializedName("message")
    var message: String,
    @SerializedName("result")
    var result: List<Result>
)
