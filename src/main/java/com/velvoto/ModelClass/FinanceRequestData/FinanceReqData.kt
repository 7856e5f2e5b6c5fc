package com.velvoto.ModelClass.FinanceRequestData

import com.google.gson.annotations.SerializedName

/**
 * One finance request. accept_offer is an ArrayList because it is put in a Bundle as it is.
 */
data class FinanceReqData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("office_logo")
    val officeLogo: String,
    @SerializedName("office_owner")
    val officeOwner: String,
    @SerializedName("office_name")
    val officeName: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("month")
    val month: String,
    @SerializedName("service_price")
    val servicePrice: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("phone_no")
    val phoneNo: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("zipcode")
    val zipcode: String,
    @SerializedName("service_name")
    val serviceName: String,
    @SerializedName("accept_offer")
    val acceptOffer: ArrayList<AcceptOffer>
)
