/*
 * Holds one about-us content block, and Gson fills each field from the JSON key named in its
 * SerializedName annotation, such as block_name for blockName.
 */
package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

data class AboutUs(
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
