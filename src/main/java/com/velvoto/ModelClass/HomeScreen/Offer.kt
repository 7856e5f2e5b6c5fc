/*
 * Holds one home-screen offer that Gson fills from JSON, mapping snake_case keys such as office_id
 * onto camelCase properties.
 */
package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

data class Offer(
    @SerializedName("discount")
    var discount: String,
    @SerializedName("id")
    var id: Int,
    @SerializedName("image")
    var image: String,
    @SerializedName("office_id")
    var officeid: Int,
    @SerializedName("offer_name")
    var offerName: String,
    @SerializedName("office_name")
    var officename: String
)
