/*
 * Holds one appointment record from a view-appointment response, deserialized by Gson. It carries
 * the booking time, amounts and status, plus copies of the doctor's and office's contact details,
 * so a single record is enough to display the appointment.
 */
package com.velvoto.ModelClass.ViewAppointmentData

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("appointment_datetime")
    val appointmentDatetime: String,
    @SerializedName("down_payment")
    val downpayment: String,
    @SerializedName("appointment_id")
    val appointmentId: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("discount")
    val discount: String,

    @SerializedName("doctor_address")
    val doctorAddress: String,
    @SerializedName("doctor_city")
    val doctorCity: String,
    @SerializedName("doctor_email")
    val doctorEmail: String,
    @SerializedName("doctor_id")
    val doctorId: String,
    @SerializedName("doctor_name")
    val doctorName: String,
    @SerializedName("doctor_state")
    val doctorState: String,
    @SerializedName("doctor_zip")
    val doctorZip: String,
    @SerializedName("finance_id")
    val financeId: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_financed")
    val isFinanced: String,
    @SerializedName("office_address")
    val officeAddress: String,
    @SerializedName("office_city")
    val officeCity: String,
    @SerializedName("office_id")
    val officeId: String,
    @SerializedName("office_name")
    val officeName: String,
    @SerializedName("office_phone")
    val officePhone: String,
    @SerializedName("office_state")
    val officeState: String,
    @SerializedName("office_zip")
    val officeZip: String,
    @SerializedName("patient_id")
    val patientId: String,
    @SerializedName("payable_amount")
    val payableAmount: String,
    @SerializedName("service_id")
    val serviceId: String,
    @SerializedName("service_name")
    val serviceName: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("total_amount")
    val totalAmount: String,
    @SerializedName("updated_at")
    val updatedAt: String
)
