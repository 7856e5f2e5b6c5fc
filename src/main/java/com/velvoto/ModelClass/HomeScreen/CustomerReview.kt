/*
 * Holds one customer review that Gson reads from JSON.
 */
package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class rather than a data class, so it gets no generated equals, toString or
 * copy.
 */
class CustomerReview(
    @SerializedName("cust_name")
    var cust_name: String,
    @SerializedName("text")
    var text: String,
    @SerializedName("image")
    var image: String,
)
