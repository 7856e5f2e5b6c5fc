/*
 * Shows the list of finance requests for the status code passed in the ACTIVITY_CODE argument,
 * with a header text chosen from that code. onViewCreated reads the argument, finds the views and
 * starts an asynchronous API call. The callback keeps a good response in
 * financeRequestListDataItem and hands it to setAllData. setAllData fills the RecyclerView through
 * FinanceRequestListAdapter.
 */
package com.velvoto.Fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.velvoto.ModelClass.FinanceRequestData.FinanceReqListDataItem
import com.velvoto.R

import es.dmoral.toasty.Toasty

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FinanceRequestFragment : BaseFragment() {
    private var activity_code: String? = null
    private var rvfinancerequestlist: RecyclerView? = null
    private var financeRequestListDataItem: FinanceReqListDataItem? = null
    private var tvheader: TextView?=null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_finance_request, container, false)
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = this.arguments
        // The arguments bundle and its ACTIVITY_CODE are required, and they must be read before
        // getFinanceRequestList. That call parses the code as an integer and throws on null or
        // non-numeric text.
        activity_code = bundle!!.getString("ACTIVITY_CODE")
        rvfinancerequestlist=view.findViewById(R.id.rvfinancerequestlist)
        tvheader=view.findViewById(R.id.tvheader)
        // The call is only queued here, so the header below is set before the list arrives.
        getFinanceRequestList()
        mContext!!.setActionBarTitle("Velvoto")
        // Codes map to headers as follows: "3" schedule, "1" accepted, "0" denied, "2" pending.
        // Any other code keeps the layout's own header text.
        if (activity_code == "3") {
            tvheader!!.setText(resources.getText(R.string.schedule_request))
        } else if (activity_code == "1") {
            tvheader!!.setText(resources.getText(R.string.accepted_request))
        } else if (activity_code == "0") {
            tvheader!!.setText(resources.getText(R.string.denied_request))
        } else if (activity_code == "2") {
            tvheader!!.setText(resources.getText(R.string.pending_request))
        }

    }
    private fun getFinanceRequestList() {
        showProgressDialog()
        // The progress dialog shown above is dismissed in both callbacks, whatever the response.
        // An answer that comes after the fragment has left its activity is dropped.
        apiService.getFinanceRequestList(Integer.parseInt(activity_code!!)).enqueue(object : Callback<FinanceReqListDataItem> {
            override fun onResponse(call: Call<FinanceReqListDataItem>?, response: Response<FinanceReqListDataItem>?) {
                if (!isAdded) return
                // A response with no body shows the R.layout.aaa dialog, whatever its HTTP status,
                // and its btnok button only closes that dialog.
                if (response!!.body() == null) {
                    val view = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                    val alert = AlertDialog.Builder(context)
                    alert.setView(view)
                    val dialog = alert.show()
                    val button = view.findViewById<Button>(R.id.btnok)
                    button.setOnClickListener {
                        dialog.dismiss()
                    }
                }
                // Only a successful response whose body has isError false replaces the stored item
                // and fills the list. An isError body changes nothing on screen except dismissing
                // the progress dialog.
                if (response.isSuccessful && response.body() != null) {
                    if (!response.body()!!.isError) {
                        financeRequestListDataItem=response.body()!!
                        setAllData(financeRequestListDataItem!!)
                    }
                }
                dismissProgressDialog()
            }

            override fun onFailure(call: Call<FinanceReqListDataItem>?, t: Throwable?) {
                if (!isAdded) return
                // The failure's message goes only to the log, and the user sees a generic error
                // toast.
                Log.d("Error","="+t?.message)
                Toasty.error(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                dismissProgressDialog()
            }

        })
    }
    private fun setAllData(financeRequestListDataItem: FinanceReqListDataItem?) {
        rvfinancerequestlist!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // The server's result order is reversed for display, so results [A, B, C] show as C, B, A.
        rvfinancerequestlist!!.adapter = FinanceRequestListAdapter(financeRequestListDataItem!!.result.reversed(),mContext)
    }
}
