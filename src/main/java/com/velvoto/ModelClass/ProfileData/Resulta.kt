package com.velvoto.ModelClass.ProfileData

import com.google.gson.annotations.SerializedName

/**
 * The profile values are Strings, since they are stored with setValue(String, String) and read
 * back as Strings.
 */
data class Resulta(
    @SerializedName("id")
    val id: Int,
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("birth_date")
    val birthDate: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("state_code")
    val stateCode: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("zipcode")
    val zipcode: String
)
