/*
 * Fetches the service list from the server, shows it as a vertical list, and opens
 * ApplyforFinancesFragment when a row is tapped. The fragment expects its arguments to carry the
 * office, service and state lists under APP_FIN_OFFICE, APP_FIN_SER and STATE. initView reads the
 * first two and starts the request, and onViewCreated reads the states right after. A response
 * with isError false fills the RecyclerView through setAllData. An error flag, an unsuccessful
 * status or a transport failure all show the same no-data dialog. On a tap, the three lists are
 * passed on to the next fragment together with the tapped service's id, name and office_id.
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
import android.widget.LinearLayout
import android.widget.TextView
import com.velvoto.ModelClass.ClinicServices.ClinikServices
import com.velvoto.ModelClass.HomeScreen.Office
import com.velvoto.ModelClass.HomeScreen.Service
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.R
import com.velvoto.RecyclerView.OnItemClickListener
import com.velvoto.RecyclerView.addOnItemClickListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.Serializable

class ServiceFragment : BaseFragment() {

    /**
     * Null until initView runs; setAllData dereferences it with !!, which holds because initView
     * assigns it before the request starts.
     */
    private var rvservicelist: RecyclerView? = null
    private var stateees: List<State>? = null
    /**
     * Holds the last successful body; its result list is what the adapter shows and what click
     * positions index into.
     */
    private var serviceresp: ClinikServices? = null
    /**
     * Kept only so they can be forwarded in the bundle of the next fragment.
     */
    private var office: List<Office>? = null
    private var service: ArrayList<Service>? = null
    private var activity_code: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_bestservice, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext!!.setActionBarTitle(getString(R.string.best_services))
        initView()
        // This is read after the request starts, which is fine: the states are only used when a
        // row is tapped, and rows exist only after the response has been handled on the main
        // thread.
        stateees = arguments!!.getSerializable("STATE") as ArrayList<State>
    }

    private fun initView() {
        // view!! holds here because initView is only called from onViewCreated, after onCreateView
        // has returned the view.
        rvservicelist = view!!.findViewById(R.id.servicelist)
        // A missing key gives null, and the non-null cast then throws, so every caller must supply
        // both lists.
        office = arguments!!.getSerializable("APP_FIN_OFFICE") as List<Office>
        service = arguments!!.getSerializable("APP_FIN_SER") as ArrayList<Service>
        getServicelist()


    }

    private fun getServicelist() {
        // Each callback path ends in dismissProgressDialog(), whether data or an error dialog was
        // shown. An answer that comes after the fragment is gone is dropped.
        showProgressDialog()
        // Retrofit runs the call in the background and delivers both callbacks on the main thread.
        apiService.getService().enqueue(object : Callback<ClinikServices> {
            override fun onResponse(call: Call<ClinikServices>?, response: Response<ClinikServices>?) {
                // context and getString need the fragment to be attached, so a late answer would
                // crash without this check.
                if (!isAdded) return
                if (response!!.isSuccessful) {
                    // Only an explicit false counts as success; any other value of isError shows
                    // the no-data dialog. body()!! throws if the body is empty.
                    if (response.body()!!.isError == false) {
                        serviceresp = response.body()!!
                        setAllData(serviceresp!!)

                    } else {
                        val inflater = LayoutInflater.from(context)
                        // The view is inflated with a null root because the AlertDialog supplies
                        // its own parent.
                        val subView = inflater.inflate(R.layout.aaa, null)
                        val dialog = AlertDialog.Builder(context).setView(subView).show()
                        val textview = subView.findViewById<TextView>(R.id.textView)
                        textview.text = getString(R.string.nodatafound)
                        val btnok = subView.findViewById<Button>(R.id.btnok)
                        btnok.setOnClickListener {
                            dialog.dismiss()
                        }

                    }
                } else {
                    val inflater = LayoutInflater.from(context)
                    val subView = inflater.inflate(R.layout.aaa, null)
                    val dialog = AlertDialog.Builder(context).setView(subView).show()
                    val textview = subView.findViewById<TextView>(R.id.textView)
                    textview.text = getString(R.string.nodatafound)
                    val btnok = subView.findViewById<Button>(R.id.btnok)
                    btnok.setOnClickListener {
                        dialog.dismiss()
                    }

                }
                dismissProgressDialog()
            }

            override fun onFailure(call: Call<ClinikServices>?, t: Throwable?) {
                if (!isAdded) return
                // Only the message is logged; the user sees the same dialog as for an unsuccessful
                // response.
                Log.d("Error", "=" + t?.message)
                val inflater = LayoutInflater.from(context)
                val subView = inflater.inflate(R.layout.aaa, null)
                val dialog = AlertDialog.Builder(context).setView(subView).show()
                val textview = subView.findViewById<TextView>(R.id.textView)
                textview.text = getString(R.string.nodatafound)
                val btnok = subView.findViewById<Button>(R.id.btnok)
                btnok.setOnClickListener {
                    dialog.dismiss()
                }
                dismissProgressDialog()
            }
        })
    }

    private fun setAllData(serviceresp: ClinikServices?) {
        rvservicelist!!.layoutManager = LinearLayoutManager(mContext, LinearLayout.VERTICAL, false)
        // The adapter gets the same result list that onItemClicked indexes, so a tapped position
        // always matches the row shown.
        rvservicelist!!.adapter = ServicelistAdapter(serviceresp!!.result, mContext)

        // The object implements both interfaces, but only onItemClicked does anything.
        rvservicelist?.addOnItemClickListener(object : OnItemClickListener, AdapterView.OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                mContext!!.hideActionbar(false)
                val fragment = ApplyforFinancesFragment()
                val bundle = Bundle()
                // With three results, tapping the third row passes result[2]'s id, name and
                // office_id.
                bundle.putString("id", serviceresp.result.get(position).id)
                bundle.putString("name", serviceresp.result.get(position).serviceName)
                bundle.putSerializable("APP_FIN_SER", service as Serializable)
                bundle.putSerializable("APP_FIN_OFFICE", office as Serializable)
                bundle.putSerializable("STATE", stateees as Serializable)
                // With "0" the tapped service comes preselected and its offices are listed.
                bundle.putString("office_id", serviceresp.result.get(position).office_id)
                bundle.putString("ACTIVITY_CODE", "0")
                fragment.arguments = bundle
                mContext!!.setFragment(fragment)
            }

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            }

        })

    }
}
