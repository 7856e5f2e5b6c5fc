/*
 * One clinic service entry as Gson maps it from snake_case JSON keys, with every field kept as a
 * string.
 */
package com.velvoto.ModelClass.ClinicServices

import com.google.gson.annotations.SerializedName

/**
 * Price, duration and id arrive as strings, so callers must parse them before any arithmetic.
 */
data class Result(
    @SerializedName("category_name")
    var categoryName: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("image")
    var image: String,
    @SerializedName("service_description")
    var serviceDescription: String,
    @SerializedName("service_duration")
    var serviceDuration: String,
    @SerializedName("service_name")
    var serviceName: String,
    @SerializedName("service_price")
    var servicePrice: String,
    @SerializedName("office_id")
    var office_id: String
)
