package com.velvoto.ModelClass.FinanceRequestData

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All amounts are Strings and need parsing before arithmetic.
 */
data class AcceptOffer(
    @SerializedName("discount")
    val discount: String,
    @SerializedName("down_payment")
    val downPayment: String,
    @SerializedName("emi_amount")
    val emiAmount: String,
    @SerializedName("emi_plan")
    val emiPlan: String,
    @SerializedName("final_finance_amount")
    val finalFinanceAmount: String,
    @SerializedName("finance_amount")
    val financeAmount: String,
    @SerializedName("interest")
    val interest: String,
    @SerializedName("service_base_price")
    val serviceBasePrice: String,
    @SerializedName("service_price")
    val servicePrice: String
) : Serializable
