/*
 * Holds a clinic offers response as Gson parses it: an error flag, a message and the list of offer
 * items.
 */
package com.velvoto.ModelClass.ClinicOffersData

import com.google.gson.annotations.SerializedName

data class ClinicOffersData(
    @SerializedName("isError")
    val isError: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: List<ClinicOffersDataItem>
)
