/*
 * Application subclass that starts Crashlytics through Fabric when the process starts and keeps a
 * reference to itself for getInstance. The two permission fields hold request codes.
 */
package com.velvoto.Utils

import android.app.Application
import android.content.Context

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

class AppController : Application() {

    private val TAG = AppController::class.java.simpleName

    /**
     * Set only in onCreate, so getInstance returns null on an object whose onCreate has not run;
     * this is a per-object field, not a shared static.
     */
    private var mInstance: AppController? = null

    internal var context: Context? = null
    val MY_PERMISSIONS_REQUEST_CAMERA = 123
    val MY_PERMISSIONS_REQUEST_ACCOUNTS = 1

    override fun onCreate() {
        super.onCreate()
        Fabric.with(this, Crashlytics())
        mInstance = this
    }

    @Synchronized
    fun getInstance(): AppController? {
        return mInstance;
    }
}
