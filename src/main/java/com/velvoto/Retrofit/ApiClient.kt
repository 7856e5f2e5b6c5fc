/*
 * Builds the Retrofit entry point for the app's REST API on an OkHttp client that adds a bearer
 * token to every request and waits up to 60 seconds to connect or read. The token store, Gson,
 * base URL and client are set up when an ApiClient is constructed. retrofitClient creates the
 * Retrofit object the first time it is read and returns that same object afterwards, but only
 * within one ApiClient instance.
 */
package com.velvoto.Retrofit

import Utils.PrefManager

import android.content.Context

import com.google.gson.GsonBuilder

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class ApiClient (context: Context){

    val prefManager: PrefManager = PrefManager.getInstance(context)
    /**
     * The system property, when set, replaces the default base URL.
     */
    val BASE_URL = System.getProperty("velvoto.base_url", "https://service.example/api/")
    private var retrofit: Retrofit? = null
    private var instagramRetrofit: Retrofit? = null
    /**
     * Lenient Gson accepts loosely formed JSON in replies.
     */
    val gson = GsonBuilder()
        .setLenient()
        .create()

    var client = OkHttpClient.Builder()
        .addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response? {
                val original = chain.request()

                // The token is read from preferences on each request, so a token saved after login
                // takes effect without rebuilding the client.
                val request = original.newBuilder()
                    .addHeader("Authorization", "Bearer " + prefManager.getValue("USER_TOKEN", ""))
                    .build()
                return chain.proceed(request)
            }
        })
        .readTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Get API Client
     */

    val retrofitClient: Retrofit?
        get() {
            if (retrofit == null) {
                retrofit = Retrofit.Builder()
                    .client(client)
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            }
            return retrofit
        }


}
