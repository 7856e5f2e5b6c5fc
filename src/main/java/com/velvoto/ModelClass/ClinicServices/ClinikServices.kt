/*
 * Gson response wrapper for clinic services, holding an error flag, a message and the service
 * entries.
 */
package com.velvoto.ModelClass.ClinicServices

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ClinikServices(
    @SerializedName("isError")
    var isError: Boolean,
    @SerializedName("message")
    var message: String,
    @SerializedName("result")
    var result: ArrayList<Result>
)
