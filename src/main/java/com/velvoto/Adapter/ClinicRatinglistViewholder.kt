/*
 * Holds the four views of one review row, looked up once per inflated row so binding only sets
 * their content.
 */
package com.velvoto.Adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import com.velvoto.R

import de.hdodenhof.circleimageview.CircleImageView

class ClinicRatinglistViewholder(view: View) :
    RecyclerView.ViewHolder(view) {
    /**
     * The unchecked casts fail if the layout lacks an id or has another view type under it.
     */
    val userimage = view.findViewById(R.id.img_review) as CircleImageView
    val tvreview = view.findViewById(R.id.tvreview) as TextView
    val tvname = view.findViewById(R.id.tvname) as TextView
    val rating = view.findViewById(R.id.rating) as RatingBar

}
