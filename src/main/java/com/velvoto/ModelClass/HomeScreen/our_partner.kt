package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

/**
 * Gson fills image from "image"; a missing key can leave it null.
 */
data class our_partner(
    // on below line we are making a variable for our image.
    @SerializedName("image")
    var image:String
)
