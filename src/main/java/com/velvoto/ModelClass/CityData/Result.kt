/*
 * One city name with its state code, mapped by Gson.
 */
package com.velvoto.ModelClass.CityData

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("city")
    val city: String,
    @SerializedName("state_code")
    val stateCode: String
)
