/*
 * Holds one block of the about-us page, mapped by Gson from the same five JSON keys that AboutUs
 * reads.
 */
package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

data class AboutUsPage(
    @SerializedName("block_name")
    var blockName: String,
    @SerializedName("id")
    var id: Int,
    @SerializedName("image")
    var image: String,
    @SerializedName("text")
    var text: String,
    @SerializedName("title")
    var title: String
)
