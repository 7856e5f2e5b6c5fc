/*
 * Shows one clinic's services as swipeable pages inside the clinic details screen. Once the view
 * exists, initView reads the office id from the host activity's intent, binds the views and starts
 * the request. The Retrofit callback then either passes the result list to setAllData or shows the
 * no-services text and hides the arrows. setAllData builds the adapter, links the page indicator,
 * wires the arrows and keeps the position text current while swiping.
 */
package com.velvoto.Fragment.ClinicDetailsFragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.velvoto.Adapter.ClinicServiceAdapter
import com.velvoto.Fragment.BaseFragment
import com.velvoto.ModelClass.ClinicServices.ClinikServices
import com.velvoto.ModelClass.ClinicServices.Result
import com.velvoto.R
import com.viewpagerindicator.CirclePageIndicator
import es.dmoral.toasty.Toasty
import java.text.DecimalFormat
import java.text.NumberFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mainviewpager is the clinic's tab pager; initView takes it from the parent ClinicDetailsFragment,
 * so a fragment recreated through the no-arg constructor has it too.
 */
@SuppressLint("ValidFragment")
class ClinicDetailsServices() : BaseFragment() {
    var currentPage = 0
    private var servicelist: ViewPager? = null
    private var mainviewpager: ViewPager? = null
    private var clinicserviceresp: ClinikServices? = null
    private var clinicServiceAdapter: ClinicServiceAdapter? = null
    private var indicator: CirclePageIndicator? = null
    private var imgleft: ImageView? = null
    private var imgright: ImageView? = null
    private var tvPosCount: TextView? = null
    /**
     * Stays null when the host intent has no extras, so officeid!! in getServicelist throws;
     * extras without OFFICE_ID give 0.
     */
    private var officeid: Int? = null
    private var currentitem: Int? = null
    private var noservice: TextView? = null
    /**
     * Pattern "0" prints whole numbers with no grouping or decimals, so 12 prints as "12".
     */
    private var format: NumberFormat = DecimalFormat("0")

    constructor(mainviewpagers: ViewPager) : this() {
        mainviewpager = mainviewpagers
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_services_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // mContext is used as the host activity here, and its intent supplies the clinic's office
        // id.
        mContext!!.intent.extras?.let { officeid = it.getInt("OFFICE_ID") }
        // Throws ClassCastException unless this fragment is nested in a ClinicDetailsFragment.
        mainviewpager = (parentFragment as ClinicDetailsFragment).viewPager
        servicelist = view!!.findViewById(R.id.viewPager)
        indicator = view!!.findViewById(R.id.groupindicator)
        imgleft = view!!.findViewById(R.id.imgleft)
        imgright = view!!.findViewById(R.id.imgright)
        tvPosCount = view!!.findViewById(R.id.tvPosCount)
        noservice = view!!.findViewById(R.id.noservice)
        // Called last, since the callbacks touch the views bound above.
        getServicelist()



    }
    private fun getServicelist() {
        showProgressDialog()
        // Retrofit on Android delivers these callbacks on the main thread, so views can be changed
        // here; every path of a fragment still added dismisses the progress dialog.
        apiService.getServices(officeid!!).enqueue(object : Callback<ClinikServices> {
            override fun onResponse(
                call: Call<ClinikServices>?,
                response: Response<ClinikServices>?
            ) {
                // The reply can arrive after the fragment is removed; without this guard context!!
                // and getString would fail.
                if (!isAdded) return
                if (response!!.isSuccessful) {
                    // A successful HTTP reply can still carry isError, which gets the toast and
                    // the empty state.
                    if (!response.body()!!.isError) {
                        clinicserviceresp = response.body()!!

                        setAllData(clinicserviceresp!!.result)
                    } else {

                        Toasty.error(context!!, getString(R.string.nodatafound), Toast.LENGTH_LONG).show()
                        noservice!!.visibility = View.VISIBLE
                        imgleft!!.visibility = View.GONE
                        imgright!!.visibility = View.GONE
                    }
                } else {
                    // A non-2xx status shows the empty state with no toast.
                    noservice!!.visibility = View.VISIBLE
                    imgleft!!.visibility = View.GONE
                    imgright!!.visibility = View.GONE
                }
                dismissProgressDialog()
            }

            // Network or parsing failures only toast, and noservice is not shown on this path.
            override fun onFailure(call: Call<ClinikServices>?, t: Throwable?) {
                if (!isAdded) return
                Log.d("Error", "=" + t?.message)
                Toasty.error(
                    context!!,
                    getString(R.string.something_went_wrong),
                    Toast.LENGTH_LONG
                ).show()
                dismissProgressDialog()
            }
        })


    }

    private fun setAllData(services: List<Result>) {


        // The adapter receives mainviewpager, the clinic's tab pager, alongside the service list.
        clinicServiceAdapter = ClinicServiceAdapter(services, mContext, mainviewpager)
        servicelist!!.adapter = clinicServiceAdapter
        clinicServiceAdapter!!.notifyDataSetChanged()

        // setViewPager needs the pager to already have an adapter, so this follows the assignment
        // above.
        indicator!!.setViewPager(servicelist)


        // ViewPager clamps the target index, so left on the first page and right on the last do
        // nothing.
        imgleft!!.setOnClickListener { currentitem = servicelist!!.currentItem; servicelist!!.setCurrentItem(currentitem!!-1, true)
        }
        imgright!!.setOnClickListener { currentitem = servicelist!!.currentItem; servicelist!!.setCurrentItem(currentitem!!+1, true)
        }
        // The listener goes on the indicator, which listens to the pager itself and passes page
        // events on.
        indicator!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, p1: Float, p2: Int) {
                // position is the zero-based leftmost visible page, e.g. position = 2 with 10
                // services shows "3 of 10".
                tvPosCount!!.text = format.format(position + 1) + " of " + services.size
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
                Log.w("position", "PageSelected$position")
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }

        })

    }

}
