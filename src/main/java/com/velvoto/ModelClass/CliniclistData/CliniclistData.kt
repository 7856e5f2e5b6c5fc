/*
 * Top-level clinic list response holding an error flag, a message and the clinic records.
 */
package com.velvoto.ModelClass.CliniclistData

import com.google.gson.annotations.SerializedName

data class CliniclistData(

	@SerializedName("isError")
	val isError: Boolean,

	@SerializedName("message")
	val message: String,

	@SerializedName("result")
	val result: List<ClinicDataItem>
)
