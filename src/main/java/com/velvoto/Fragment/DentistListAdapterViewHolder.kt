/*
 * Holds the photo, mobile, name and rating views of one dentist row, found once by id when the
 * holder is made so each bind reuses them.
 */
package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.velvoto.R

class DentistListAdapterViewHolder(view:View): RecyclerView.ViewHolder(view){
    val imgourdentist: ImageView = view.findViewById(R.id.circleImageView)
    val tvmobile: TextView = view.findViewById(R.id.tvmobile)
    val tvdentistname: TextView= view.findViewById(R.id.tvdentistname)
    val rating: RatingBar = view.findViewById(R.id.ratingdentist)
}
