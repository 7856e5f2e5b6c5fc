/*
 * Declares the app's REST endpoints for Retrofit. Each method names a path relative to ApiClient's
 * base URL and returns an unsent Call, which the caller must enqueue or execute. The Gson
 * converter turns @Body maps into a JSON object whose keys are the map's keys. @Query values go
 * into the URL query string, even on POST requests. One @Multipart method uploads a single file
 * part.
 */
package com.velvoto.Retrofit

import com.velvoto.ModelClass.ApplyForFinaces.ApplyforFinace
import com.velvoto.ModelClass.AppoinmentData.AppoinmentData
import com.velvoto.ModelClass.CheckRating.CheckRating
import com.velvoto.ModelClass.CityData.CityData
import com.velvoto.ModelClass.ClinicDetailsData.ClinicDetailsDataItem
import com.velvoto.ModelClass.ClinicOffersData.ClinicOffersData
import com.velvoto.ModelClass.ClinicRatingData.ClinicRatingData
import com.velvoto.ModelClass.ClinicServices.ClinikServices
import com.velvoto.ModelClass.CliniclistData.CliniclistData
import com.velvoto.ModelClass.FinacesDetails.FinacesDetails
import com.velvoto.ModelClass.FinanceList.FinancesList
import com.velvoto.ModelClass.FinanceRequestData.FinanceReqListDataItem
import com.velvoto.ModelClass.ForgotPasswordData.ForgetPassword
import com.velvoto.ModelClass.HomeScreen.HomeScreen
import com.velvoto.ModelClass.LoginData.LoginDataItem
import com.velvoto.ModelClass.LoginData.LogoutDataItem
import com.velvoto.ModelClass.ProfileData.ProfileData
import com.velvoto.ModelClass.UpdateProfileImageData.UpdateProfileImageData
import com.velvoto.ModelClass.VerifyLoginData.VerifyLoginDataItem
import com.velvoto.ModelClass.VerifyOtpData.VerifyOtpDataItem
import com.velvoto.ModelClass.ViewAppointmentData.ViewAppointmentData
import com.google.gson.JsonObject

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiInterface {
    /**
     * Login and signup send free-form maps and both parse their replies as LoginDataItem.
     */
    @POST("login")
    fun loginUser(@Body map: HashMap<String, Any>) :Call<LoginDataItem>


    @POST("signup")
    fun registrationApp(@Body credentials: HashMap<String, Any>):Call<LoginDataItem>

    /**
     * No parameters are sent; the only user data on the request is the Authorization header that
     * ApiClient adds.
     */
    @GET("logout")
    fun logoutUser():Call<LogoutDataItem>

    /**
     * Profile updates return the same LoginDataItem shape as login, and their map holds only
     * String values.
     */
    @POST("profile_update")
    fun profileUpdateApp(@Body credentials: HashMap<String, String>):Call<LoginDataItem>

    @GET("profile_detail")
    fun getprofiledata():Call<ProfileData>

    /**
     * The email travels in the URL query even though this is a POST.
     */
    @POST("forgot_password")
    fun getForgotpassword(@Query("email") email : String): Call<ForgetPassword>

    /**
     * Retrofit leaves a null part out of the request body, so passing null sends no image.
     */
    @Multipart
    @POST("update_image")
    fun getUpdateprofileImage(@Part image: MultipartBody.Part?): Call<UpdateProfileImageData>

    /**
     * The appointment list and the scheduled finance list take a String filter.
     */
    @POST("appointment_list")
    fun getAppoinment(@Query("filter") filter : String): Call<AppoinmentData>

    @POST("get_city")
    fun getCity(@Query("state") code : String):Call<CityData>


    @POST("scheduled_finance_list")
    fun getFinanceList(@Query("filter") filter : String):Call<FinancesList>

    /**
     * This filter is an Int, unlike the String filters above.
     */
    @POST("finance_request_list")
    fun getFinanceRequestList(@Query("filter") filter : Int):Call<FinanceReqListDataItem>

    @GET("offer")
    fun getOffers():Call<ClinicOffersData>

    @GET("services")
    fun getService():Call<ClinikServices>

    @GET("clinic_list")
    fun getcliniclist():Call<CliniclistData>

    @GET("dashboard")
    fun homeScreenData():Call<HomeScreen>



    /**
     * These four calls take the clinic's office_id as an Int query parameter and differ only in
     * path and reply model.
     */
    @POST("clinic_detail")
    fun getClinicDetails(@Query("office_id") office_id : Int): Call<ClinicDetailsDataItem>

    @POST("clinic_service")
    fun getServices(@Query("office_id") office_id : Int): Call<ClinikServices>

    @POST("clinic_offers")
    fun getClinicofferlist(@Query("office_id") office_id : Int): Call<ClinicOffersData>

    @POST("clinic_rating")
    fun getClinicRatinglist(@Query("office_id") office_id : Int): Call<ClinicRatingData>


    /**
     * Only this body map allows null keys and values. Gson leaves null values out by default, and
     * ApiClient's builder does not set serializeNulls.
     */
    @POST("verify_login")
    fun getOTPverify(@Body map: HashMap<String?, Any?>):Call<VerifyLoginDataItem>

    @POST("verify_otp")
    fun getVerifyOtp(@Body map: HashMap<String, Any>) :Call<VerifyOtpDataItem>

    /**
     * Search results come back in the same CliniclistData shape as the full clinic list.
     */
    @POST("search")
    fun searchClinic(@Query("key_word") key_word : String): Call<CliniclistData>

    //Ratings Api
  @POST("give_clinic_rating")
    fun giveClinicRating(@Body map: HashMap<String, Any>) :Call<JsonObject>


    //  Appointment Details

    @POST("view_appointment ")
    fun getViewAppoinment(@Query("appointment_id") appointmentid : String): Call<ViewAppointmentData>


    // ApplyForFinaces

    @POST("apply_finance")
    fun setApplyforFinaces(@Body map: HashMap<String, Any>):Call<ApplyforFinace>

    /**
     * check_rating takes the same Int office_id as the clinic calls.
     */
    @POST("check_rating")
    fun checkRating(@Query("office_id") officeid : Int): Call<CheckRating>


    /**
     * The finance id is an Int query parameter and the reply is parsed as FinacesDetails.
     */
    @POST("view_scheduled_finance")
    fun getFinanceRequestData(@Query("finance_id") financeId : Int): Call<FinacesDetails>

}
