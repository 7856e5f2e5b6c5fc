/*
 * Models a Gson-decoded JSON response that carries an error flag, a message and a result payload.
 */
package com.velvoto.ModelClass.ProfileData

import com.google.gson.annotations.SerializedName

data class ProfileData(
    @SerializedName("isError")
    val isError: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: Resulta
)
