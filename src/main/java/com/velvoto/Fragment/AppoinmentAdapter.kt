/*
 * Binds a list of appointment Result records to RecyclerView rows built from item_appoinment_list.
 * Each row gets the doctor image and name, office, service, date, time, amount, appointment number
 * and a colour-coded status. Rows are held by AppoinmentListAdapterViewHolder, whose fields
 * onBindViewHolder writes directly, and the row count is the list size.
 */
package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.AppoinmentData.Result
import com.velvoto.R

class AppoinmentAdapter(
    val result: List<Result>,
    val mContext: HomeActivity?
) :RecyclerView.Adapter<AppoinmentListAdapterViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppoinmentListAdapterViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_appoinment_list, parent, false)
        return AppoinmentListAdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.result.size
    }

    override fun onBindViewHolder(holder: AppoinmentListAdapterViewHolder, position: Int) {
        // The !! here also smart-casts mContext to non-null for the rest of the method, which is
        // why later lines use it without !!.
        Glide.with(mContext!!)
            .load(result.get(position).doctorImage)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.app_logo)
                    .error(R.drawable.app_logo)
            )
            .into(holder.circle_img_dr_profile)
        holder.tv_clinic_dr_name.text=result.get(position).doctorName
        holder.tv_clinic.text=result.get(position).officeName
        // Joins the amount label, the dollar symbol and payableAmount with spaces, then parses the
        // whole string as HTML.
        holder.tv_finances_amount.text= Html.fromHtml(mContext.resources.getString(R.string.finace_amount) + " " + mContext.getString(R.string.dollar_symbol) + " " + result.get(position).payableAmount.toString())
        holder.tvservices_name.text=result.get(position).serviceName
        holder.tvservicesdate.text=result.get(position).appointmentDate
        holder.tvservicestime.text=result.get(position).appointmentTime

        // The status picks the colour and icon by case-sensitive match. Completed is green with
        // the approved icon, and Booked is light yellow with the pending icon. Any other value,
        // such as Cancelled or completed, is red with the cancel icon.
        if (result.get(position).status.equals("Completed")){
            holder.tvAppoinmentStatus.setTextColor(mContext.resources.getColor(R.color.green))
            holder.imgprogress.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_appoinment_approved))
        }
        else if (result.get(position).status.equals("Booked")){
            holder.imgprogress.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_pending))
            holder.tvAppoinmentStatus.setTextColor(mContext.resources.getColor(R.color.light_yellow))}
        else{
            holder.imgprogress.setImageDrawable(mContext.resources.getDrawable(R.drawable.ic_appoinment_cancel))
            holder.tvAppoinmentStatus.setTextColor(mContext.resources.getColor(R.color.red))
        }
        holder.tvAppoinmentStatus.text=result.get(position).status
        holder.tvAppno.text=Html.fromHtml(mContext.resources.getString(R.string.appoimtment_no) + " " + result.get(position).appointmentNumber.toString())
    }
}
