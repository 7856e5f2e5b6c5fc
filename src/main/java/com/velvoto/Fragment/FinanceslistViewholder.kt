/*
 * Holds the views of one finances list row. Each view is looked up by id once, when the holder is
 * created, so that binding a row later only sets values on these fields.
 */
package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velvoto.R

import de.hdodenhof.circleimageview.CircleImageView

class FinanceslistViewholder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each declared type fixes the cast that findViewById makes, so the row layout's widget with
     * this id must be that type, or construction fails.
     */
    val circle_img_clinic_dr_profile: CircleImageView = view.findViewById(R.id.circle_img_clinic_dr_profile)
    val img_finances_progress: ImageView = view.findViewById(R.id.img_finances_progress)
    val tv_finances_clinic_name: TextView = view.findViewById(R.id.tv_finances_clinic_name)
    val tv_finances_services: TextView = view.findViewById(R.id.tv_finances_services)
    val tvFinancesStatus: TextView = view.findViewById(R.id.tvFinancesStatus)
    val tvmonthemi: TextView = view.findViewById(R.id.tvmonthemi)
    val tvtotalamount: TextView = view.findViewById(R.id.tvtotalamount)
}
