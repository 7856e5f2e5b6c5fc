/*
 * Gathers the whole home-screen response in one object that Gson fills from a single JSON body,
 * binding each property to its key.
 */
package com.velvoto.ModelClass.HomeScreen

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these fields by reflection, so a key missing from the JSON leaves its field null
 * despite the non-null Kotlin types.
 */
data class Result(
    @SerializedName("about_us")
    var aboutUs: AboutUs,
    @SerializedName("about_us_page")
    var aboutUsPage: AboutUsPage,
    @SerializedName("dentists")
    var dentists: ArrayList<Dentist>,
    @SerializedName("home_slider")
    var homeSlider: HomeSlider,
    @SerializedName("offers")
    var offers: ArrayList<Offer>,
    @SerializedName("customer_review")
    var customer_review: ArrayList<CustomerReview>,
    @SerializedName("our_partner")
    var our_partner: List<our_partner>,
    @SerializedName("offices")
    var offices: List<Office>,
    @SerializedName("state_list")
    var statelist: ArrayList<State>,
    @SerializedName("service")
    var service: List<Service>,
    @SerializedName("disclouser_form")
    var disclouserForm : Disclouser_Form

)
