/*
 * Holds one service's id and name as Strings, Serializable for Java serialization.
 */
package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Service(

    @SerializedName("service_id")
    var serviceId: String,
    @SerializedName("service_name")
    var serviceName: String

):Serializable
