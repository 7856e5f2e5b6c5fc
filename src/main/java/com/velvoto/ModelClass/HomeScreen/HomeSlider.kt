/*
 * Holds one title, read by Gson from the JSON field "title".
 */
package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

data class HomeSlider(
    @SerializedName("title")
    var title: String
)
