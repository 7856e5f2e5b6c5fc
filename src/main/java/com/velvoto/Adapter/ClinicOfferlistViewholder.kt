/*
 * Looks up the views of one clinic offer row once, when the holder is created, so
 * ClinicOfferlistAdapter can bind each row without searching again. Each cast throws if the layout
 * has a view of a different type under that id.
 */
package com.velvoto.Adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.velvoto.R

import de.hdodenhof.circleimageview.CircleImageView

class ClinicOfferlistViewholder(v : View): RecyclerView.ViewHolder(v) {
    val clinicimage=v.findViewById<View>(R.id.circleImageView) as CircleImageView
    val offername=v.findViewById<View>(R.id.tvoffername) as TextView
    val price=v.findViewById<View>(R.id.tvminprice) as TextView
    val decs=v.findViewById<View>(R.id.tvdesc) as TextView
    val tv_viewmore=v.findViewById<View>(R.id.tv_viewmore) as TextView
    val btnapplyfinance=v.findViewById<View>(R.id.btnappfinance) as Button
    val btnmenu=v.findViewById<View>(R.id.btnmenu) as ImageView

}
