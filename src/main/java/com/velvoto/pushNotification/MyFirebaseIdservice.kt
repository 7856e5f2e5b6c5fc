/*
 * Firebase instance ID service whose one behaviour is on token refresh: it reads the current
 * registration token into the public token field and writes it to the debug log.
 */
package com.velvoto.pushNotification

import Utils.PrefManager

import android.content.Context
import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseIdservice : FirebaseInstanceIdService() {
    private val TAG = MyFirebaseIdservice::class.java.simpleName
    var context: Context? = null

    var token: String? = null
    private var prefManager: PrefManager? = null
    override fun onTokenRefresh() {
        super.onTokenRefresh()
        // Can be null if the instance ID has not been issued yet.
        token = FirebaseInstanceId.getInstance().token
        Log.d("token", "=" + FirebaseInstanceId.getInstance().getToken())
    }
}
