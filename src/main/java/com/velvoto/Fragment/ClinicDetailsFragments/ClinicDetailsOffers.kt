/*
 * Fetches the offers of one clinic from the API and lists them in a vertical RecyclerView.
 * initView takes the office id and name from the host activity's intent extras and the state list
 * from the fragment arguments. It finds the list and the empty-state text, then starts
 * getOfferList. That method enqueues a Retrofit call while a progress dialog shows. A successful
 * reply without the error flag goes to setAllData, which installs a ClinicOfferlistAdapter. Any
 * other reply reveals the "no offer" text.
 */
package com.velvoto.Fragment.ClinicDetailsFragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velvoto.Adapter.ClinicOfferlistAdapter
import com.velvoto.Fragment.BaseFragment
import com.velvoto.ModelClass.ClinicOffersData.ClinicOffersData
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.R

import es.dmoral.toasty.Toasty

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClinicDetailsOffers : BaseFragment() {
    private var rvofferlist: RecyclerView? = null
    private var tvnooffer: TextView? = null
    private var officeid: Int? = null
    private var stateees: List<State>? = null
    private var officename: String? = null
    /**
     * Keeps the last successful reply body, so it stays null until a reply passes both the HTTP
     * and error-flag checks.
     */
    private var clinicofferresp: ClinicOffersData? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_offers_tab, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val intent = mContext!!.intent
        val extras = intent.extras
        if (extras != null) {
            officeid = extras.getInt("OFFICE_ID")
            officename = extras.getString("OFFICE_NAME")
            // The state list is read from the fragment arguments, but only when the activity
            // intent has extras.
            stateees = arguments!!.getSerializable("STATE") as ArrayList<State>
        }
        // getView is non-null here because initView runs from onViewCreated, after onCreateView
        // has returned the layout.
        rvofferlist = view!!.findViewById(R.id.rvofferlist)
        tvnooffer = view!!.findViewById(R.id.tvnooffer)
        getOfferList()
    }

    private fun getOfferList() {

        // Both callbacks dismiss this dialog once the reply has been handled, unless the fragment
        // was detached before it came.
        showProgressDialog()
        apiService.getClinicofferlist(officeid!!)
            .enqueue(object : Callback<ClinicOffersData> {
                override fun onResponse(
                    call: Call<ClinicOffersData>?,
                    response: Response<ClinicOffersData>?
                ) {
                    // Callbacks run on the main thread even after the fragment is gone. Without
                    // this guard, context!! and getString would fail on a detached fragment.
                    if (!isAdded) return
                    if (response!!.isSuccessful) {
                        // The body has its own error flag apart from HTTP status. An HTTP 200 with
                        // isError true shows the empty text plus a toast, while a non-2xx status
                        // shows only the empty text.
                        if (!response.body()!!.isError) {
                            clinicofferresp = response.body()!!
                            setAllData(
                                clinicofferresp!!, stateees!!,
                                officeid!!, officename!!
                            )
                        } else {
                            tvnooffer!!.visibility = View.VISIBLE
                            Toasty.error(
                                context!!,
                                getString(R.string.nodatafound),
                                Toasty.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        tvnooffer!!.visibility = View.VISIBLE
                    }
                    dismissProgressDialog()
                }

                override fun onFailure(call: Call<ClinicOffersData>?, t: Throwable?) {
                    if (!isAdded) return
                    // A null throwable message is logged as "=null".
                    Log.d("Error", "=" + t?.message)
                    Toasty.error(
                        context!!, getString(R.string.something_went_wrong),
                        Toasty.LENGTH_LONG
                    ).show()
                    dismissProgressDialog()
                }

            })
    }

    /**
     * The parameters shadow the fields of the same names. The adapter gets the reply's result list
     * together with the office and state data it needs for each row.
     */
    private fun setAllData(
        clinicofferresp: ClinicOffersData?, stateees: List<State>?,
        officeid: Int, officename: String?
    ) {

        rvofferlist!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rvofferlist!!.adapter =
            ClinicOfferlistAdapter(
                clinicofferresp!!.result, stateees!!, officeid, officename!!,
                mContext
            )

    }
}
