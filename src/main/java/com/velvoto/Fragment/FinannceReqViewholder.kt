/*
 * Holds the views of one finance request row, resolving each by id once in the constructor. A
 * binder can then fill the text fields and reach the two images and the inner LinearLayout without
 * further lookups.
 */
package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvoto.R

import de.hdodenhof.circleimageview.CircleImageView

class FinannceReqViewholder(view: View) : RecyclerView.ViewHolder(view) {
    val circle_img_clinic_dr_profile: CircleImageView = view.findViewById(R.id.circle_img_clinic_dr_profile)
    val img_finances_progress: ImageView = view.findViewById(R.id.img_finances_progress)
    val tv_drname: TextView = view.findViewById(R.id.tv_drname)
    val tv_clinicname: TextView = view.findViewById(R.id.tv_clinicname)
    val tv_time: TextView = view.findViewById(R.id.tv_time)
    val tvFinancesStatus: TextView = view.findViewById(R.id.tvFinancesStatus)
    val tv_service: TextView = view.findViewById(R.id.tv_service)
    val tvtotalamount: TextView = view.findViewById(R.id.tvtotalamount)
    val tvmonth: TextView = view.findViewById(R.id.tvmonth)
    /**
     * This is typed as LinearLayout, so the row layout's view with this id must be one, or
     * creating the holder fails with a cast error.
     */
    val linearLayout2: LinearLayout = view.findViewById(R.id.linearLayout2)
}
