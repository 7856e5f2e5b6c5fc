/*
 * Shows one clinic's details as scrollable tabs over a view pager. After the views are found,
 * initView reads the state list, office name and id, and an activity code from the fragment
 * arguments, and titles the action bar with the office name. It then builds a
 * ClinicViewPagerAdapter on the child fragment manager and links the tabs to the pager. Finally it
 * opens the page chosen by the activity code. The tab listener callbacks only log.
 */
package com.velvoto.Fragment.ClinicDetailsFragments

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velvoto.Adapter.ClinicViewPagerAdapter
import com.velvoto.Fragment.BaseFragment
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.R

class ClinicDetailsFragment : BaseFragment(), TabLayout.OnTabSelectedListener {

    private var tabLayout: TabLayout? = null
    private var stateees: List<State>? = null
    private var activitycode: String? = null
    var viewPager: ViewPager? = null
    private var officename: String? = null
    private var officeid: Int? = null
    /**
     * Not set until initView runs, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewpageradapter: ClinicViewPagerAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_clinic_details, container, false)

        return view
    }

    /**
     * Every value here is force-unwrapped, so the arguments bundle must carry STATE, OFFICE_NAME
     * and ACTIVITY_CODE. If OFFICE_ID is absent, getInt yields 0 rather than null.
     */
    private fun initView() {
        stateees = arguments!!.getSerializable("STATE") as ArrayList<State>
        activitycode = arguments!!.getString("ACTIVITY_CODE")
        officename = arguments!!.getString("OFFICE_NAME")
        officeid = arguments!!.getInt("OFFICE_ID")
        mContext!!.setActionBarTitle(officename!!)
        tabLayout!!.addTab(tabLayout!!.newTab().setText("Your Tab Title"))
        tabLayout!!.tabGravity = TabLayout.GRAVITY_FILL
        viewpageradapter =
            ClinicViewPagerAdapter(
                childFragmentManager,
                officeid!!,
                officename!!,
                viewPager!!, stateees!!
            )
        viewPager!!.adapter = viewpageradapter
        // Tab entries come from the pager adapter's pages once they are linked here.
        tabLayout!!.setupWithViewPager(viewPager)
        tabLayout!!.tabGravity = TabLayout.GRAVITY_CENTER
        tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
        // The activity code is parsed as a decimal page index, so "1" opens the second tab. A
        // non-numeric code throws NumberFormatException.
        viewPager!!.currentItem = activitycode!!.toInt()
        mContext!!.hideActionbar(false)
        viewPager!!.adapter!!.notifyDataSetChanged()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both views must be looked up before initView, which dereferences them with !!.
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
        initView()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        Log.d("", "")
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        Log.d("", "")
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        Log.d("", "")
    }
}
