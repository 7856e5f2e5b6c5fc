/*
 * Holds the views of one service row, found once when the holder is created so that binding skips
 * lookups.
 */
package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.velvoto.R

import de.hdodenhof.circleimageview.CircleImageView

class ServicelistViewholder(view: View):RecyclerView.ViewHolder(view) {
    /**
     * Each cast throws if the layout's view has a different type.
     */
    val clinicimage=view.findViewById<View>(R.id.circleImageView) as CircleImageView
    val offername=view.findViewById<View>(R.id.offername) as TextView
    val price=view.findViewById<View>(R.id.tvminprice) as TextView
    val description=view.findViewById<View>(R.id.tvdescriptionss) as TextView
    val tv_service_viewmore=view.findViewById<View>(R.id.tv_service_viewmore) as TextView
}
