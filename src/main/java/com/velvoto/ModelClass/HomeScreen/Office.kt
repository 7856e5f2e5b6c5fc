/*
 * Holds one office entry parsed from JSON; Serializable allows Java serialization, and office_id
 * arrives here as a String.
 */
package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Office(

    @SerializedName("office_id")
    var officeId: String,
    @SerializedName("office_name")
    var officeName: String,
    @SerializedName("service_id")
    var serviceId: String
):Serializable
