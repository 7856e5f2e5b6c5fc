/*
 * Shows a list of clinic offers. Once its view exists, it requests the offers through Retrofit and
 * fills a RecyclerView with the result; a tap on a row opens HomeActivity for that offer's office.
 * The fragment's arguments supply an ACTIVITY_CODE, which picks the action bar title, and a STATE
 * list, which is passed on with each tap. A failed or error-flagged response shows a no-data
 * dialog instead of the list.
 */
package com.velvoto.Fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.ClinicOffersData.ClinicOffersData
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.R
import com.velvoto.RecyclerView.OnItemClickListener
import com.velvoto.RecyclerView.addOnItemClickListener

import java.io.Serializable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OfferDiscountFragment : BaseFragment(), View.OnClickListener{

    private var imgappname: ImageView?=null
    private var rvofrlist:RecyclerView?=null
    /**
     * Set only from a successful response whose error flag is false; otherwise it stays null.
     */
    private var clinicofferresp: ClinicOffersData?=null
    private var tv_service_viewmore: TextView?=null
    private var activity_code:String?=null
    /**
     * Read from the arguments and forwarded as the STATE extra; it stays null when the arguments
     * carry no ACTIVITY_CODE.
     */
    private var stateees: List<State>?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle? ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_offer_discount, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imgappname=view.findViewById(R.id.imgappname)
        // The request starts here, before the arguments below are read; the states are only needed
        // later, when a row is tapped.
        initView()

        // The arguments bundle is required, since arguments!! throws without it. When
        // ACTIVITY_CODE is missing, neither the code, the states nor the title is set.
        if (arguments!!.getString("ACTIVITY_CODE")!=null) {
            activity_code = arguments!!.getString("ACTIVITY_CODE")
            stateees = arguments!!.getSerializable("STATE") as ArrayList<State>
            // The code "0" uses the string resource title; any other code, for example "1", shows
            // "Offers".
            if (activity_code=="0") {
                mContext!!.setActionBarTitle(getString(R.string.offer_and_discount))
            }else{
                mContext!!.setActionBarTitle("Offers")
            }
        }
    }




    private fun initView() {
        // Uses the fragment's view, which exists because initView is only called from
        // onViewCreated.
        rvofrlist=view!!.findViewById(R.id.ofrlist)
        getOfferlist()
    }

    private fun getOfferlist() {
        // Every path below, whether success, error flag, HTTP failure or network failure, ends by
        // dismissing this dialog. An answer that comes after the fragment is gone is dropped.
        showProgressDialog()
        apiService.getOffers().enqueue(object : Callback<ClinicOffersData> {
            override fun onResponse(call: Call<ClinicOffersData>?, response: Response<ClinicOffersData>?) {
                if (!isAdded) return
                // Data is shown only when the HTTP status is successful and the body's isError is
                // false; an error flag leads to the no-data dialog instead.
                if (response!!.isSuccessful) {
                    if (!response.body()!!.isError) {
                        clinicofferresp = response.body()!!
                        setAllData(clinicofferresp!!)
                    } else {
                        // The dialog uses a custom layout inflated without a parent, and its OK
                        // button dismisses the dialog that show() returned.
                        var view = LayoutInflater.from(getContext()).inflate(R.layout.aaa, null)
                        var alertbox = AlertDialog.Builder(getContext()).setView(view).show()
                        view.findViewById<TextView>(R.id.textView).setText(getString(R.string.nodatafound))
                        view.findViewById<Button>(R.id.btnok).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                alertbox.dismiss()
                            }
                        })
                    }
                } else {

                    // A non-successful HTTP status gets the same no-data dialog as the error flag.
                    var view = LayoutInflater.from(getContext()).inflate(R.layout.aaa, null)
                    var alertbox = AlertDialog.Builder(getContext()).setView(view).show()
                    view.findViewById<TextView>(R.id.textView).setText(getString(R.string.nodatafound))
                    view.findViewById<Button>(R.id.btnok).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            alertbox.dismiss()
                        }
                    })
                }

                dismissProgressDialog()
            }

            override fun onFailure(call: Call<ClinicOffersData>?, t: Throwable?) {
                if (!isAdded) return
                // Network or conversion failures are logged with their message and then reported
                // as no data.
                Log.d("Error", "=" + t?.message)

                var view = LayoutInflater.from(getContext()).inflate(R.layout.aaa, null)
                var alertbox = AlertDialog.Builder(getContext()).setView(view).show()
                view.findViewById<TextView>(R.id.textView).setText(getString(R.string.nodatafound))
                view.findViewById<Button>(R.id.btnok).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        alertbox.dismiss()
                    }
                })
                dismissProgressDialog()

            }

        })

    }

    private fun setAllData(clinicofferresp: ClinicOffersData) {
        // The adapter receives the same result list that the click handler indexes, so a tapped
        // position maps to the offer shown in that row.
        rvofrlist!!.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        rvofrlist!!.adapter = OfferlistAdapter(clinicofferresp.result,mContext)
        rvofrlist?.let {
            it.addOnItemClickListener(object : AdapterView.OnItemClickListener, OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                }

                override fun onItemClicked(position: Int, view: View) {
                    mContext!!.hideActionbar(false)
                    // For example, a tap on the third row gives position 2 and reads result[2].
                    var result = clinicofferresp.result[position]

                    val b = Bundle()
                    // The states travel in a separate Bundle, which putExtras merges into the
                    // intent next to the tapped offer's office id and name.
                    b.putSerializable("STATE", stateees as Serializable)

                    val intent = Intent(getContext(), HomeActivity::class.java)
                    intent.putExtra("OFFICE_ID",result.officeid)
                    intent.putExtra("OFFICE_NAME",result.officename)
                    intent.putExtras(b)
                    intent.putExtra("ACTIVITY_CODE","1")
                    getContext()!!.startActivity(intent)

                }

            })
        }
    }

    override fun onClick(view: View?) {

    }


}
