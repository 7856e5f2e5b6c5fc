package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velvoto.R

/**
 * The offer row of OfferlistAdapter (offer_sevice_list_item), not the clinic offer row of the
 * same name in com.velvoto.Adapter. A cast throws if the layout lacks an id or uses another view
 * type.
 */
class ClinicOfferlistViewholder(view: View) : RecyclerView.ViewHolder(view) {
    val clinicimage = view.findViewById<View>(R.id.clinicimage) as ImageView
    val offername = view.findViewById<View>(R.id.offername) as TextView
    val price = view.findViewById<View>(R.id.price) as TextView
    val office = view.findViewById<View>(R.id.office) as TextView
    val description = view.findViewById<View>(R.id.description) as TextView
    val tv_service_viewmore = view.findViewById<View>(R.id.tv_service_viewmore) as TextView
}
