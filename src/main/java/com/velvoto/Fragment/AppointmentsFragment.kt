/*
 * Shows a list of appointments for the status code passed in the fragment arguments. On a tapped
 * row it shows that appointment's details in a dialog. initView reads the code and starts the list
 * request. The list callback hands the result to setAllData, which builds the RecyclerView. A tap
 * on a row starts a second request whose callback fills the dialog. A progress dialog opens before
 * each request and is dismissed by each callback that reaches a fragment still added to its
 * activity.
 */
package com.velvoto.Fragment

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.velvoto.ModelClass.AppoinmentData.AppoinmentData
import com.velvoto.ModelClass.AppoinmentData.Result
import com.velvoto.R
import com.velvoto.RecyclerView.OnItemClickListener
import com.velvoto.RecyclerView.addOnItemClickListener

import es.dmoral.toasty.Toasty

import com.velvoto.ModelClass.ViewAppointmentData.ViewAppointmentData

import kotlinx.android.synthetic.main.appointment_aleart_dialog.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the view references and the status code between creation, the list request and the row
 * taps, because the callbacks read them later.
 */
class AppointmentsFragment : BaseFragment() {

    var rvAppoinment: RecyclerView? = null
    private var tvheader: TextView? = null
    /**
     * Comes from the "ACTIVITY_CODE" argument and is used both as the list request parameter and
     * to pick the header text.
     */
    private var activity_code: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_pending_appointments, container, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs after onCreateView, so initView has already set activity_code and
        // tvheader here. The nullable equals returns false for null, so null or any code other
        // than "0", "1" or "2" leaves the header with its layout text.
        if (activity_code.equals("0")) {
            tvheader!!.text = "Pending Appointments"
        } else if (activity_code.equals("1")) {
            tvheader!!.text = "Completed Appointments"
        } else if (activity_code.equals("2")) {

            tvheader!!.text="Rejected Appointments"
        }

    }

    private fun initView(view: View) {
        rvAppoinment = view.findViewById(R.id.rvAppoinment)
        tvheader = view.findViewById(R.id.tvheader)
        // This needs the fragment to be created with an arguments bundle. If the key is absent,
        // activity_code is null and the non-null assertion in setAppoinmentData throws.
        activity_code = arguments!!.getString("ACTIVITY_CODE")
        mContext!!.setActionBarTitle("Velvoto")
        // The request starts only after rvAppoinment is assigned, so setAllData can rely on it
        // when the response arrives.
        setAppoinmentData()
    }


    private fun setAppoinmentData() {
        showProgressDialog()
        apiService.getAppoinment(activity_code!!).enqueue(object : Callback<AppoinmentData> {
            override fun onResponse(call: Call<AppoinmentData>?, response: Response<AppoinmentData>?) {
                // The callback can arrive after the fragment is detached, when context would be
                // null, so it stops here.
                if (!isAdded) return
                // No body in the response: show the error dialog
                if (response!!.body() == null) {
                    // After the dialog is shown, execution continues; with a null body the isError
                    // check below is false, so no list is built.
                    val view: View = LayoutInflater.from(context).inflate(R.layout.aaa, null)
                    val dialog = AlertDialog.Builder(context)
                            .setView(view)
                            .show()
                    val btnok: Button = view.findViewById(R.id.btnok)
                    btnok.setOnClickListener {
                        dialog.dismiss()
                    }
                }
                if (response.isSuccessful) {
                    if (response.body()?.isError == false) {
                        // The list is shown in reverse server order, so [A, B, C] displays as C,
                        // B, A. setAllData receives this reversed list, so a row position indexes
                        // the same item it displays.
                        setAllData(response.body()!!.result.reversed())
                    }
                }
                // Runs after every response the added fragment gets, so the progress dialog closes
                // whatever the body held.
                dismissProgressDialog()
            }

            override fun onFailure(call: Call<AppoinmentData>?, t: Throwable?) {
                if (!isAdded) return
                Log.d("Error", "=${t?.message}")
                Toasty.error(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                dismissProgressDialog()
            }
        })


    }

    private fun setAllData(result: List<Result>) {
        // Each call replaces the layout manager and adapter, so a repeat response rebuilds the
        // list rather than appending to it.
        rvAppoinment!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rvAppoinment!!.adapter = AppoinmentAdapter(result, mContext)
        // The listener object implements both click interfaces, and only onItemClicked does any
        // work.
        rvAppoinment?.addOnItemClickListener(object : OnItemClickListener, AdapterView.OnItemClickListener {

            // Left empty; rows are handled through onItemClicked.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            }

            override fun onItemClicked(position: Int, view: View) {
                mContext!!.hideActionbar(false)
                showProgressDialog()
                // result[position] refers to the reversed list captured by this closure, so the
                // tapped row's own id is requested.
                apiService.getViewAppoinment(result[position].id.toString()).enqueue(object : Callback<ViewAppointmentData> {

                    override fun onFailure(call: Call<ViewAppointmentData>?, t: Throwable?) {
                        // Same detached-fragment guard as the list request, because getString and
                        // context need an attached fragment.
                        if (!isAdded) return
                        Log.d("Error", "=${t?.message}")
                        Toasty.error(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                        dismissProgressDialog()
                    }

                    override fun onResponse(call: Call<ViewAppointmentData>?, response: Response<ViewAppointmentData>?) {
                        if (!isAdded) return
                        if (response!!.isSuccessful) {
                            if (!response.body()!!.isError) {
                                val dialogView: View = LayoutInflater.from(context).inflate(R.layout.appointment_aleart_dialog, null)
                                val dialog = AlertDialog.Builder(context)
                                        .setView(dialogView)
                                        .show()
                                // The dialog is already showing when its text views are filled.
                                // This works through the synthetic accessors on dialogView, from
                                // the appointment_aleart_dialog layout import.
                                dialogView.clinicname.text = response.body()!!.results.officeName
                                // The four parts are joined with ", ". For example, address "12
                                // Main", city "Austin", state "TX" and zip "73301" give "12 Main,
                                // Austin, TX, 73301".
                                dialogView.address.text = "${response.body()!!.results.officeAddress}, ${response.body()!!.results.officeCity}, " +
                                        "${response.body()!!.results.officeState}, ${response.body()!!.results.officeZip}"
                                dialogView.number.text = response.body()!!.results.officePhone
                                dialogView.name.text = response.body()!!.results.doctorName
                                dialogView.mail.text = response.body()!!.results.doctorEmail
                                // The doctor address is built the same way as the office address
                                // above.
                                dialogView.caddress.text = "${response.body()!!.results.doctorAddress}, ${response.body()!!.results.doctorCity}, " +
                                        "${response.body()!!.results.doctorState}, ${response.body()!!.results.doctorZip}"

                                dialogView.servicename.text = response.body()!!.results.serviceName
                                dialogView.date.text = response.body()!!.results.appointmentDatetime
                                // Money fields get the dollar_symbol string and a space before the
                                // raw value, so a downpayment of "50" shows as that symbol, a
                                // space, then 50.
                                dialogView.downpayment.text = mContext!!.getString(R.string.dollar_symbol) + " " + response.body()!!.results.downpayment
                                dialogView.finance.text = response.body()!!.results.isFinanced
                                dialogView.status.text = response.body()!!.results.status
                                dialogView.totalamount.text = mContext!!.getString(R.string.dollar_symbol) + " " + response.body()!!.results.totalAmount
                                dialogView.discount.text = mContext!!.getString(R.string.dollar_symbol) + " " + response.body()!!.results.discount
                                dialogView.payableamount.text = mContext!!.getString(R.string.dollar_symbol) + " " + response.body()!!.results.payableAmount
                                // The only way this code closes the dialog is the OK button, which
                                // dismisses the dialog captured from show().
                                val btnok: Button = dialogView.findViewById(R.id.btnok)
                                btnok.setOnClickListener {
                                    dialog.dismiss()

                                }
                            } else
                                Toasty.error(context!!, getString(R.string.nodatafound), Toast.LENGTH_LONG).show()

                        } else
                            Toasty.error(context!!, getString(R.string.nodatafound), Toast.LENGTH_LONG).show()
                        // Runs for success, isError and unsuccessful responses alike, so the
                        // progress dialog closes once a response reaches the added fragment.
                        dismissProgressDialog()
                    }
                })
            }
        })
    }


}
