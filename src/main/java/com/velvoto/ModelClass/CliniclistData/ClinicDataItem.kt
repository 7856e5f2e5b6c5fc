/*
 * One clinic or office record in the clinic list response, filled by Gson from snake_case JSON
 * keys.
 */
package com.velvoto.ModelClass.CliniclistData

import com.google.gson.annotations.SerializedName

/**
 * avgRating is Any?, so Gson may leave it null or give a Double or String; id is the only Int
 * field.
 */
data class ClinicDataItem(

	@SerializedName("person_designation")
	val designation: String,

	@SerializedName("address")
	val address: String,

	@SerializedName("avg_rating")
	val avgRating: Any?,

	@SerializedName("city")
	val city: String,

	@SerializedName("id")
	val id: Int,

	@SerializedName("image")
	val image: String,

	@SerializedName("mobile")
	val mobile: String,

	@SerializedName("office_name")
	val officeName: String,

	@SerializedName("state")
	val state: String,

	@SerializedName("owner")
	val owner: String,

	@SerializedName("zipcode")
	val zipcode: String
)
