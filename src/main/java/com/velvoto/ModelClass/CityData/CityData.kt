/*
 * Gson response wrapper that carries an error flag, a message and a list of city entries.
 */
package com.velvoto.ModelClass.CityData

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CityData(
    @SerializedName("isError")
    val isError: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: ArrayList<Result>
)
