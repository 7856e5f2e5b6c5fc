/*
 * Binds a list of finance records into RecyclerView rows, each showing an image, the office name,
 * a status with a matching icon, the plan length and the total amount. Rows are inflated from
 * item_finances_listing, and onBindViewHolder fills each one by position from financesList.
 */
package com.velvoto.Fragment

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.FinanceList.Result
import com.velvoto.R

import java.text.DecimalFormat

/**
 * Both constructor values are nullable, yet getItemCount, onCreateViewHolder and onBindViewHolder
 * assert them with !!, so a null list or activity throws once the adapter is used.
 */
class FinancesListAdapter(val financesList: List<Result>?, val context: HomeActivity?) : RecyclerView.Adapter<FinanceslistViewholder>() {
    private var mobilenumber: String?=null
    override fun getItemCount(): Int {
        return financesList!!.size
    }
    fun callClinic(position:Int)
    {
        val intent=Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+mobilenumber))
        context!!.startActivity(intent)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FinanceslistViewholder {
        return FinanceslistViewholder(
            LayoutInflater.from(context!!).inflate(
                R.layout.item_finances_listing
                , parent
                , false
            )
        )
    }
    override fun onBindViewHolder(holder: FinanceslistViewholder, position: Int) {
        val result = financesList!![position]

        Glide.with(context!!).load(result.image)
            .apply(RequestOptions()
                .placeholder(R.drawable.app_logo)
                .error(R.drawable.app_logo))
            .into(holder.circle_img_clinic_dr_profile)

        holder.tv_finances_clinic_name.text=result.officeName

        // Only the exact text "Unpaid" gets the sand-clock icon; every other status gets the
        // approved icon, and the text itself is shown unchanged either way.
        if (result.status=="Unpaid") {
            holder.img_finances_progress.setImageResource(R.drawable.ic_sand_clock)
            holder.tvFinancesStatus.text=result.status
        }
        else{
            holder.img_finances_progress.setImageResource(R.drawable.ic_appoinment_approved)
            holder.tvFinancesStatus.text=result.status

        }
        holder.tvmonthemi.text= result.emiPlan.toString()+" Months EMI"
        val df = DecimalFormat("##.###")
        // e.g. an amount of 1500.5 shows as "Total Amount:" and two spaces, then the dollar_symbol
        // string, a space and 1500.5.
        holder.tvtotalamount.text="Total Amount: " + " "+ context.getString(R.string.dollar_symbol)+" "+df.format(result.amount)

    }

}
