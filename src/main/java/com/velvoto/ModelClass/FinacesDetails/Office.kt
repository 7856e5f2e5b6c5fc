/*
 * Holds an office's contact and address details as plain strings. Gson fills each property from
 * the JSON key named in its SerializedName annotation.
 */
package com.velvoto.ModelClass.FinacesDetails

import com.google.gson.annotations.SerializedName

/**
 * A property can be renamed in Kotlin without changing parsing, because the annotation fixes its
 * JSON key.
 */
data class Office(
    @SerializedName("address")
    var address: String,
    @SerializedName("city")
    var city: String,
    @SerializedName("contact_person_name")
    var contactPersonName: String,
    @SerializedName("mobile")
    var mobile: String,
    @SerializedName("office_logo")
    var officeLogo: String,
    @SerializedName("office_name")
    var officeName: String,
    @SerializedName("state")
    var state: String,
    @SerializedName("zipcode")
    var zipcode: String,
    @SerializedName("doctor_name")
    var doctorname: String
)
