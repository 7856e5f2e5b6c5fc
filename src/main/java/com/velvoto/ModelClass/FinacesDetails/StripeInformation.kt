/*
 * Carries monthly_emi, paid_status and down_payment as strings, exactly as Gson reads them from
 * stripe_information.
 */
package com.velvoto.ModelClass.FinacesDetails

import com.google.gson.annotations.SerializedName

data class StripeInformation(
    @SerializedName("monthly_emi")
    var monthlyEmi: String,
    @SerializedName("paid_status")
    var paidstatus: String,
    @SerializedName("down_payment")
    var downpayment: String
)
