package com.velvoto.ModelClass.ClinicDetailsData

import com.google.gson.annotations.SerializedName

/**
 * lat and lng are numeric text; an empty lat places the map at 0,0.
 */
data class Result(

	@SerializedName("image")
	val image: String,

	@SerializedName("owner")
	val owner: String,

	@SerializedName("lat")
	val lat: String,

	@SerializedName("lng")
	val lng: String,

	@SerializedName("description")
	val description: String,

	@SerializedName("mobile")
	val mobile: String,

	@SerializedName("address")
	val address: String,

	@SerializedName("city")
	val city: String,

	@SerializedName("state")
	val state: String,

	@SerializedName("zipcode")
	val zipcode: String,

	@SerializedName("mon_to_fri")
	val monToFri: String?,

	@SerializedName("sat")
	val sat: String?,

	@SerializedName("sun")
	val sun: String?,

	@SerializedName("avg_ratig")
	val avgRatig: String?
)
