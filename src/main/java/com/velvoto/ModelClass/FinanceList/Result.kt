/*
 * Holds one finance entry from the list response, which Gson fills by matching the serialized JSON
 * keys.
 */
package com.velvoto.ModelClass.FinanceList

import com.google.gson.annotations.SerializedName

/**
 * The JSON key total_amount fills amount, and these amounts are numbers, unlike the String amounts
 * in AcceptOffer.
 */
data class Result(
    @SerializedName("total_amount")
    var amount: Double,
    @SerializedName("emi_plan")
    var emiPlan: Int,
    @SerializedName("id")
    var id: Int,
    @SerializedName("downpayment")
    var downpayment: Int,
    @SerializedName("image")
    var image: String,
    @SerializedName("office_name")
    var officeName: String,
    @SerializedName("service_name")
    var serviceName: String,
    @SerializedName("status")
    var status: String
)
