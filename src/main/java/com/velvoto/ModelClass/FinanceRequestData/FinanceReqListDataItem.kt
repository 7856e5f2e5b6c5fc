package com.velvoto.ModelClass.FinanceRequestData

import com.google.gson.annotations.SerializedName

/**
 * Response of finance_request_list.
 */
data class FinanceReqListDataItem(
    @SerializedName("isError")
    val isError: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: List<FinanceReqData>
)
