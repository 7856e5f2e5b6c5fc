package com.velvoto.ModelClass.ClinicDetailsData

import com.google.gson.annotations.SerializedName

/**
 * The caller checks message for "Success", not isError.
 */
data class ClinicDetailsDataItem(

	@SerializedName("isError")
	val isError: Boolean,

	@SerializedName("message")
	val message: String,

	@SerializedName("result")
	val result: Result
)
