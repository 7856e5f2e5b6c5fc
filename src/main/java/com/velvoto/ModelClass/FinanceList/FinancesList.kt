/*
 * Holds a Gson-parsed finance list response: an error flag, a message and the Result entries.
 */
package com.velvoto.ModelClass.FinanceList

import com.google.gson.annotations.SerializedName

data class FinancesList(
    @SerializedName("isError")
    var isError: Boolean,
    @SerializedName("message")
    var message: String,
    @SerializedName("result")
    var result: List<Result>,
)
