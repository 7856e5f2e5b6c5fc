/*
 * Shows the clinic list once its view exists. onViewCreated reads the STATE argument, then
 * initView binds the views and starts the first fetch. Both fetches, the full list and a search,
 * show the progress dialog and hand their answer to one shared callback. That callback either
 * installs a new adapter or shows the no-data dialog, and in every case it then dismisses the
 * progress dialog. The host must be a HomeActivity, because mContext is dereferenced with !!.
 */
package com.velvoto.Fragment

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.velvoto.Adapter.CliniclistAdapter
import com.velvoto.ModelClass.CliniclistData.CliniclistData
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lists the clinics fetched from the API. The search field sends its text to search when the
 * keyboard's search, done or enter key is pressed and shows the matches; an empty search shows the
 * whole list again. A row's menu opens that clinic's tab (CliniclistAdapter).
 */
class ClinicListingFragment : BaseFragment(), TextView.OnEditorActionListener {

    private var edtsearch: EditText? = null
    private var rvcliniclist: RecyclerView? = null
    /**
     * Holds the last successful answer. It is replaced on each successful answer, and a failed
     * call leaves it unchanged.
     */
    private var cliniclistresp: CliniclistData? = null
    private var stateees: List<State>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_clinic_listing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mContext is null under any other host, such as PrivacyActivity, so this line throws
        // there.
        mContext!!.setActionBarTitle("Select Clinic")
        // The state list is only passed on to the clinic tabs a row's menu opens. A missing
        // "STATE" key makes the cast throw.
        stateees = arguments!!.getSerializable("STATE") as List<State>
        initView()
    }

    private fun initView() {
        // view is non-null here because initView runs only from onViewCreated.
        edtsearch = view!!.findViewById(R.id.edtsearch)
        rvcliniclist = view!!.findViewById(R.id.rvcliniclist)
        edtsearch!!.setOnEditorActionListener(this)
        getClinicList()
    }

    private fun getClinicList() {
        showProgressDialog()
        apiService.getcliniclist().enqueue(getClinicListCallback())
    }

    private fun searchClinic(key_word: String) {
        showProgressDialog()
        apiService.searchClinic(key_word).enqueue(getClinicListCallback())
    }

    /**
     * clinic_list and search answer alike, so both fill the list through this callback.
     */
    private fun getClinicListCallback(): Callback<CliniclistData> {
        return object : Callback<CliniclistData> {
            override fun onResponse(call: Call<CliniclistData>, response: Response<CliniclistData>) {
                if (response.isSuccessful) {
                    // A 2xx answer can still report isError; that case also gets the no-data
                    // dialog instead of a list.
                    if (!response.body()!!.isError) {
                        cliniclistresp = response.body()!!
                        setAllData(cliniclistresp!!)
                    } else {
                        showNoDataDialog()
                    }
                } else {
                    showNoDataDialog()
                }
                // Both branches reach this line, so the dialog closes whether rows or the no-data
                // dialog were shown.
                dismissProgressDialog()
            }

            override fun onFailure(call: Call<CliniclistData>, t: Throwable) {
                Log.d("Error", "=" + t.message)
                showNoDataDialog()
                dismissProgressDialog()
            }
        }
    }

    private fun showNoDataDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.aaa, null)
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .show()
        // The text is set after show(), which works because view is the same inflated object the
        // dialog displays.
        view.findViewById<TextView>(R.id.textView).setText(getString(R.string.nodatafound))
        view.findViewById<Button>(R.id.btnok).setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun setAllData(cliniclistresp: CliniclistData) {
        // Each answer installs a new layout manager and adapter, so search results replace the
        // rows rather than adding to them.
        rvcliniclist!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rvcliniclist!!.adapter = CliniclistAdapter(cliniclistresp.result, stateees, mContext)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // && binds tighter than ||, so the Enter branch needs both ACTION_DOWN and KEYCODE_ENTER.
        // The IME search and done actions match even when event is null. The key-up of Enter falls
        // through to false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            val key_word = edtsearch!!.text.toString().trim()
            // For example, "  smile " searches "smile", while "   " trims to empty and reloads the
            // full list.
            if (key_word.isEmpty()) {
                getClinicList()
            } else {
                searchClinic(key_word)
            }
            // Returning true marks the action as handled.
            return true
        }
        return false
    }
}
