package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velvoto.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Resolves the views of one appointment row once, when the holder is built. Each id must exist in
 * item_appoinment_list with this view type, or building the holder throws.
 */
class AppoinmentListAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val circle_img_dr_profile: CircleImageView = view.findViewById(R.id.circle_img_dr_profile)
    val tv_clinic_dr_name: TextView = view.findViewById(R.id.tv_clinic_dr_name)
    val tv_clinic: TextView = view.findViewById(R.id.tv_clinic)
    val tv_finances_amount: TextView = view.findViewById(R.id.tv_finances_amount)
    val tvservices_name: TextView = view.findViewById(R.id.tvservices_name)
    val tvservicesdate: TextView = view.findViewById(R.id.tvservicesdate)
    val tvservicestime: TextView = view.findViewById(R.id.tvservicestime)
    val tvAppoinmentStatus: TextView = view.findViewById(R.id.tvAppoinmentStatus)
    val imgprogress: ImageView = view.findViewById(R.id.imgprogress)
    val tvAppno: TextView = view.findViewById(R.id.tvAppno)
}
