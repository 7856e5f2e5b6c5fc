/*
 * Holds one state entry that Gson fills from the JSON keys state and state_code.
 */
package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable lets instances be written with Java object serialization.
 */
data class State(
    @SerializedName("state") var state: String,
    @SerializedName("state_code") var statecode: String
) : Serializable
