/*
 * Holds the widgets of one clinic row. It looks each one up once when the holder is built, so
 * CliniclistAdapter can fill them on every bind. Each cast throws if the layout's view has a
 * different type.
 */
package com.velvoto.Adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.velvoto.R
import de.hdodenhof.circleimageview.CircleImageView

class CliniclistViewholder(view: View) : RecyclerView.ViewHolder(view) {
            val clinicimage = view.findViewById<View>(R.id.circleImageView) as CircleImageView
            val clinicname = view.findViewById<View>(R.id.tvclinicname) as TextView
            val designation = view.findViewById<View>(R.id.tvdesignation) as TextView
            /**
             * The address text is written into the view with id btnmap, so that view must be a
             * TextView.
             */
            val clinicaddress = view.findViewById<View>(R.id.btnmap) as TextView
            val owner = view.findViewById<View>(R.id.tvownername) as TextView
            val clinicrating = view.findViewById<View>(R.id.ratingBar) as RatingBar
            val btnmenu=view.findViewById<View>(R.id.btnmenu) as ImageView
}
