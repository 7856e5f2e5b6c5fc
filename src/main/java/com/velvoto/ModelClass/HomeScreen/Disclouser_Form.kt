package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

/**
 * The text is stored as the DESC_FORM preference, so it must be present.
 */
data class Disclouser_Form(
    @SerializedName("disclouser_form")
    var disclouser_form: String
)
