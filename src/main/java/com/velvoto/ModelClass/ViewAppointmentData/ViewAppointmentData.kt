/*
 * Gson fills this holder from the view_appointment reply, mapping the JSON key "result" onto the
 * property named results.
 */
package com.velvoto.ModelClass.ViewAppointmentData

import com.google.gson.annotations.SerializedName

data class ViewAppointmentData(
    @SerializedName("isError")
    val isError: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val results: Result
)
