/*
 * Gson model for a finance-application reply, holding an error flag, a message and a plain string
 * result.
 */
package com.velvoto.ModelClass.ApplyForFinaces

import com.google.gson.annotations.SerializedName

data class ApplyforFinace(
    @SerializedName("isError")
    var isError: Boolean,
    @SerializedName("message")
    var message: String,
    @SerializedName("result")
    var result: String
)
