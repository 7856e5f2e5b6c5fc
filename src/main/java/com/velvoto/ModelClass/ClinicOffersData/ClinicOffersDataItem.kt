/*
 * Gson fills one clinic offer per JSON object, taking each field from the snake_case key named in
 * its @SerializedName.
 */
package com.velvoto.ModelClass.ClinicOffersData

import com.google.gson.annotations.SerializedName

/**
 * discription and description are separate fields, read from the distinct JSON keys discription
 * and descriptions; the minimum amount, discount and end date stay as strings.
 */
data class ClinicOffersDataItem(
    @SerializedName("discription")
    val discription: String,
    @SerializedName("descriptions")
    val description: String,
    @SerializedName("office_id")
    val officeid: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("office_name")
    val officename: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("minimum_amount")
    val minimumAmount: String,
    @SerializedName("offer_name")
    val offerName: String,
    @SerializedName("discount")
    val discount: String,
    @SerializedName("end_date")
    val enddate: String
)
