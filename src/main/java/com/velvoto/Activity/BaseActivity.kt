package com.velvoto.Activity

import Utils.PrefManager

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.velvoto.Retrofit.ApiClient
import com.velvoto.Retrofit.ApiInterface

/**
 * Super of the activities that call the API. appPrefManager is set in onCreate, before a
 * subclass's own setup runs. Everything else stays private, since subclasses declare fields of
 * the same names.
 */
open class BaseActivity : AppCompatActivity() {

    var appPrefManager: PrefManager? = null
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appPrefManager = PrefManager.getInstance(this)
    }

    fun getApiService(): ApiInterface {
        return ApiClient(this).retrofitClient!!.create(ApiInterface::class.java)
    }

    /**
     * Shows the one progress dialog; a call while it shows does nothing.
     */
    fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.setMessage("Please wait...")
            progressDialog!!.setCancelable(false)
        }
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }

    /**
     * Safe when no dialog shows, so failure paths may call it whether or not one was shown.
     */
    fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
}
