/*
 * Gson fills this from JSON. amount parses as a Double, while card_brand, card_type, emi_plan and
 * last_four_digit stay plain strings.
 */
package com.velvoto.ModelClass.FinacesDetails

import com.google.gson.annotations.SerializedName

data class FinanceInformation(
    @SerializedName("amount")
    var amount: Double,
    @SerializedName("card_brand")
    var cardBrand: String,
    @SerializedName("card_type")
    var cardType: String,
    @SerializedName("emi_plan")
    var emiPlan: String,
    @SerializedName("last_four_digit")
    var lastFourDigit: String
)
