package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Travels in a Bundle, so every field is a String. lat, lng and avg_ratig hold numeric text.
 */
data class Dentist(
    @SerializedName("image")
    var image: String,
    @SerializedName("owner")
    var owner: String,
    @SerializedName("mobile")
    var mobile: String,
    @SerializedName("avg_ratig")
    var avg_ratig: String?,
    @SerializedName("lat")
    var lat: String,
    @SerializedName("lng")
    var lng: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("office_mobile")
    var officemobile: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("city")
    var city: String,
    @SerializedName("state")
    var state: String,
    @SerializedName("zipcode")
    var zipcode: String,
    @SerializedName("mon_to_fri")
    var monToFri: String?,
    @SerializedName("sat")
    var sat: String?,
    @SerializedName("sun")
    var sun: String?
) : Serializable
