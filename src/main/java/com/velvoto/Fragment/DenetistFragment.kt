/*
 * Shows a list of dentists passed in through the fragment arguments and opens a details screen for
 * the tapped one. onCreateView only inflates the layout. onViewCreated sets the title and then
 * fills the RecyclerView, which reads the fragment's view and so needs it to exist already. The
 * list is read only when the ACTIVITY_CODE argument is present. Each click builds a new
 * ClinicDetailsAboutus for the chosen Dentist and hands it to the host's setFragment.
 */
package com.velvoto.Fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsAboutus
import com.velvoto.ModelClass.HomeScreen.Dentist
import com.velvoto.R
import com.velvoto.RecyclerView.OnItemClickListener
import com.velvoto.RecyclerView.addOnItemClickListener

class DenetistFragment : BaseFragment() {

    private var rvdentistlist: RecyclerView? = null
    var activity_code: String?=null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_denetist, container, false)
        return view
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mContext!!.setActionBarTitle("Dentists")
        initView()
    }

    private fun initView() {
        // view!! is non-null only between onCreateView's return and the view's destruction, so
        // initView must run in that window.
        rvdentistlist=view!!.findViewById(R.id.dentist_list)
        getDentistList()
    }

    private fun getDentistList() {
        // Arguments must be set or the !! throws; without ACTIVITY_CODE, no layout manager or
        // adapter is attached and the list stays empty.
        if (arguments!!.getString("ACTIVITY_CODE") != null
        ) {
            // The unchecked cast requires the caller to have stored an ArrayList of Dentist under
            // dentist_array.
            val dentist_lists:ArrayList<Dentist> = arguments!!.getSerializable("dentist_array")as ArrayList<Dentist>
            rvdentistlist!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            rvdentistlist!!.adapter = DentistAdapter(dentist_lists,mContext)
            rvdentistlist?.apply {
                // Only onItemClicked carries behaviour; the AdapterView callback is left empty.
                addOnItemClickListener(object : OnItemClickListener, AdapterView.OnItemClickListener {
                    override fun onItemClicked(position: Int, view: View) {
                        // position indexes the same list given to the adapter, so tapping the
                        // third row (position 2) opens dentist_lists[2].
                        val dentist = dentist_lists[position]
                        val bundle = Bundle().apply {
                            // The details screen gets a single Dentist under the same
                            // dentist_array key, not a list, with ACTIVITY_CODE set to 1.
                            putString("ACTIVITY_CODE","1")
                            putSerializable("dentist_array", dentist)
                        }
                        val denitist_details = ClinicDetailsAboutus()
                        denitist_details.arguments = bundle
                        this@DenetistFragment.mContext!!.setFragment(denitist_details)
                    }

                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    }

                })
            }
        }
    }

}
