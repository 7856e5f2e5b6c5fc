/*
 * Gson maps each Emi entry's due_date, emi_amount, id and status JSON keys onto these mutable
 * properties.
 */
package com.velvoto.ModelClass.FinacesDetails

import com.google.gson.annotations.SerializedName

data class Emi(
    @SerializedName("due_date")
    var dueDate: String,
    @SerializedName("emi_amount")
    var emiAmount: String,
    @SerializedName("id")
    var id: Int,
    @SerializedName("status")
    var status: String
)
