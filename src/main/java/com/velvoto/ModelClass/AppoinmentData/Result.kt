/*
 * Gson model for one appointment entry, mapping the reply's snake_case JSON keys onto camelCase
 * properties by their SerializedName annotations.
 */
package com.velvoto.ModelClass.AppoinmentData

import com.google.gson.annotations.SerializedName

/**
 * Only discount is nullable, and its type is Any?, so Gson stores whatever JSON value arrives
 * there: a number becomes a Double and a nested object becomes a map.
 */
data class Result(
    @SerializedName("appointment_date")
    var appointmentDate: String,
    @SerializedName("appointment_time")
    var appointmentTime: String,
    @SerializedName("appointment_no")
    var appointmentNumber: String,
    @SerializedName("discount")
    var discount: Any?,
    @SerializedName("doctor_image")
    var doctorImage: String,
    @SerializedName("doctor_name")
    var doctorName: String,
    @SerializedName("finance_id")
    var financeId: Int,
    @SerializedName("id")
    var id: Int,
    @SerializedName("office_name")
    var officeName: String,
    @SerializedName("payable_amount")
    var payableAmount: Double,
    @SerializedName("service_name")
    var serviceName: String,
    @SerializedName("status")
    var status: String
)
