/*
 * Fetches the finance list from apiService and shows it in a RecyclerView in the reverse of the
 * order the server sends. onCreateView finds the list view first and then starts the request, so
 * the callback always has a view to fill. A progress dialog opens before the request and is closed
 * in both callbacks. Tapping a row opens FinancesDetailsFragment with that row's id.
 */
package com.velvoto.Fragment

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.Toast
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.FinanceList.FinancesList
import com.velvoto.ModelClass.FinanceList.Result
import com.velvoto.R
import com.velvoto.RecyclerView.OnItemClickListener
import com.velvoto.RecyclerView.addOnItemClickListener

import es.dmoral.toasty.Toasty

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FinacesListFragment : BaseFragment() {


    /**
     * Assigned in onCreateView before the request starts; setFinacesListData relies on it being
     * non-null.
     */
    var finance_ist: RecyclerView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mContext!!.setActionBarTitle("Velvoto")
        mContext!!.hideActionbar(true)

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_finaces_list, container, false)

        finance_ist = view.findViewById(R.id.finance_ist)

        // Must stay after the findViewById call, since the response fills finance_ist.
        getFinacesListData()

        return view
    }

    private fun getFinacesListData() {
        showProgressDialog()
        apiService.getFinanceList("").enqueue(object : Callback<FinancesList> {
            override fun onResponse(call: Call<FinancesList>?, response: Response<FinancesList>?) {
                // An answer that comes after the fragment has left its activity is dropped.
                if (!isAdded) return

                // Retrofit gives a null body for unsuccessful responses, so this covers those too;
                // the dialog's OK button only dismisses it, and the check below then skips the
                // list.
                if (response!!.body() == null) {
                    val dialogBuilder = AlertDialog.Builder(context)
                    val inflater = LayoutInflater.from(context)
                    val dialogView = inflater.inflate(R.layout.aaa, null)
                    dialogBuilder.setView(dialogView)

                    val alertDialog = dialogBuilder.show()
                    dialogView.findViewById<Button>(R.id.btnok).setOnClickListener {
                        alertDialog.dismiss()
                    }
                }

                if (response.isSuccessful && response.body() != null) {
                    if (!response.body()!!.isError) {
                        Log.d("FinacesList", "=" + response.body().toString())
                        // reversed() returns a new list, and click positions index into that list,
                        // so position 0 is the server's last entry.
                        setFinacesListData(response.body()!!.result.reversed())
                    } else {

                        // The adapter already set, if any, stays unchanged.
                        Toasty.error(context!!, getString(R.string.nodatafound), Toast.LENGTH_LONG).show()
                    }
                }


                dismissProgressDialog()
            }

            // A network failure is only logged; the list keeps whatever it showed.
            override fun onFailure(call: Call<FinancesList>?, t: Throwable?) {
                Log.d("Error", "=" + t?.message)

                dismissProgressDialog()
            }
        })

    }


    private fun setFinacesListData(result: List<Result>) {
        // Both the layout manager and adapter are replaced on every call.
        finance_ist!!.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        finance_ist!!.adapter = FinancesListAdapter(result, mContext)

        if (finance_ist != null) {

            val listener: OnItemClickListener = object : AdapterView.OnItemClickListener, OnItemClickListener {
                override fun onItemClicked(position: Int, view: View) {

                    val mFragment: Fragment = FinancesDetailsFragment()
                    val bundle = Bundle()
                    // With a reversed result of [C, B, A], tapping position 0 passes C's id as a
                    // string.
                    bundle.putString("ACTIVITY_CODE", result[position].id.toString())

                    mFragment.arguments = bundle
                    mContext!!.hideActionbar(false)

                    mContext!!.setFragment(mFragment)
                }

                // Left empty; the navigation happens in onItemClicked.
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                }
            }

            finance_ist!!.addOnItemClickListener(listener)
        }
    }
}
