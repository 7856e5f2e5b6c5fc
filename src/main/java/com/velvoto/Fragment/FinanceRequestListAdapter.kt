/*
 * Binds each FinanceReqData to a finance_req_listitem row showing the office logo, owner, office
 * name, price, date and a status-specific icon, colour and month text. Glide loads the logo with
 * app_logo as both placeholder and error image. Only "Approved" rows get a click. That click packs
 * the row's office and contact fields and acceptOffer into a Bundle and passes a
 * FinananceReqDetailsFragment to the HomeActivity. Both constructor values must be non-null once
 * rows are counted or bound.
 */
package com.velvoto.Fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.FinanceRequestData.FinanceReqData
import com.velvoto.R

import java.io.Serializable

class FinanceRequestListAdapter(val requestlist: List<FinanceReqData>?,
                                val context: HomeActivity?)
    : RecyclerView.Adapter<FinannceReqViewholder>() {
    var lp: LinearLayout.LayoutParams? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FinannceReqViewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.finance_req_listitem, parent, false)
        return FinannceReqViewholder(view)
    }

    override fun getItemCount(): Int {
        // A null list throws here rather than showing an empty list.
        return requestlist!!.size
    }

    @SuppressLint("ResourceAsColor", "SetTextI18n")
    override fun onBindViewHolder(holder: FinannceReqViewholder, position: Int) {
        val data = requestlist!![position]
        Glide.with(context!!)
                .load(data.officeLogo)
                .apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo))
                .into(holder.circle_img_clinic_dr_profile)

        holder.tv_drname.text = data.officeOwner
        // For example, officeName "Main" shows as "(Main)".
        holder.tv_clinicname.text = "(" + data.officeName + ")"
        // A recycled row may have been bound to another status: its click, month, weights and
        // status colour go back to the layout's before this row's status sets its own.
        holder.itemView.setOnClickListener(null)
        holder.tvmonth.visibility = View.VISIBLE
        holder.linearLayout2.weightSum = 4f
        // Green is the default and is kept for "Approved". "Rejected" switches to red, and
        // "Scheduled" and "No Response" switch to light_yellow.
        holder.tvFinancesStatus.setTextColor(context.resources.getColor(R.color.green))
        // Statuses match exactly and case-sensitively. For any other status, the icon, status text
        // and month text stay as the layout or a previous binding left them.
        if (data.status == "Approved") {
            holder.img_finances_progress.setImageResource(R.drawable.ic_appoinment_approved)
            holder.tvFinancesStatus.text = data.status
            // For example, month 12 shows "12 Months".
            holder.tvmonth.text = "${data.month} Months"
            holder.itemView.setOnClickListener {
                val detailsFragment = FinananceReqDetailsFragment()
                val bundle = Bundle()
                // The request id goes under the ACTIVITY_CODE key as a string. The listener reads
                // the list at the position captured when the row was bound.
                bundle.putString("ACTIVITY_CODE", requestlist[position].id.toString())
                bundle.putString("officename", requestlist[position].officeName)
                bundle.putString("officephone", requestlist[position].phoneNo)
                bundle.putString("address", requestlist[position].address)
                bundle.putString("city", requestlist[position].city)
                bundle.putString("state", requestlist[position].state)
                bundle.putString("zipcode", requestlist[position].zipcode)
                bundle.putString("servicename", requestlist[position].serviceName)
                val offerinfo = requestlist[position].acceptOffer
                // acceptOffer's runtime value must be Serializable, or this cast throws
                // ClassCastException when the row is clicked.
                bundle.putSerializable("offerarray", offerinfo as Serializable)
                detailsFragment.arguments = bundle
                // The action bar call runs before the fragment swap.
                context.hideActionbar(false)
                context.setFragment(detailsFragment)
            }
        } else if (data.status == "Rejected") {
            holder.img_finances_progress.setImageResource(R.drawable.ic_appoinment_cancel)
            holder.tvFinancesStatus.setTextColor(context.resources.getColor(R.color.red))
            holder.tvFinancesStatus.text = data.status
            holder.tvmonth.visibility = View.GONE
            // With the month view gone, a weight sum of 3 instead of 4 lets the remaining weighted
            // children share the full width.
            holder.linearLayout2.weightSum = 3f
        } else if (data.status == "Scheduled") {
            holder.img_finances_progress.setImageResource(R.drawable.ic_pending)
            holder.tvFinancesStatus.text = data.status
            holder.tvmonth.text = "${data.month} Months"
            // "Scheduled" keeps the month visible and the weight sum of 4 but gets no click.
            holder.tvFinancesStatus.setTextColor(context.resources.getColor(R.color.light_yellow))
        } else if (data.status == "No Response") {
            holder.img_finances_progress.setImageResource(R.drawable.ic_pending)
            holder.tvFinancesStatus.text = data.status
            holder.tvFinancesStatus.setTextColor(context.resources.getColor(R.color.light_yellow))
            holder.tvmonth.visibility = View.GONE
            holder.linearLayout2.weightSum = 3f
        }
        // For example, if dollar_symbol is "$" and servicePrice is 250, this shows "$250".
        holder.tvtotalamount.text = "${context.getString(R.string.dollar_symbol)}${data.servicePrice}"
        holder.tv_time.text = data.date
    }
}
