package com.velvoto.Fragment

import Utils.PrefManager

import android.app.ProgressDialog
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View

import com.velvoto.Activity.HomeActivity
import com.velvoto.Retrofit.ApiClient
import com.velvoto.Retrofit.ApiInterface

/**
 * Super of every fragment. mContext, appPref and apiService are set in onAttach, so they are
 * ready before onCreateView. mContext is null when the host is not a HomeActivity (PrivacyActivity).
 */
open class BaseFragment : Fragment() {

    var mContext: HomeActivity? = null
    var appPref: PrefManager? = null
    lateinit var apiService: ApiInterface
    private var progressDialog: ProgressDialog? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context as? HomeActivity
        appPref = PrefManager.getInstance(context!!)
        apiService = ApiClient(context).retrofitClient!!.create(ApiInterface::class.java)
    }

    /**
     * Support fragments of this version have no requireView().
     */
    fun requireView(): View {
        return view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")
    }

    /**
     * Shows the one progress dialog; a call while it shows does nothing.
     */
    fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage("Please wait...")
            progressDialog!!.setCancelable(false)
        }
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }

    /**
     * Safe when no dialog shows or when called twice.
     */
    fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
}
