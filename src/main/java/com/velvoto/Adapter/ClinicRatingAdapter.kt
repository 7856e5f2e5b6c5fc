/*
 * Feeds a RecyclerView with customer reviews of a clinic. Each row inflates clinicratinglist_item
 * and loads the reviewer's picture with Glide, showing the app logo while loading and on error. It
 * then fills the review text, name and star rating from the list entry at that row's position. The
 * row count is the list size.
 */
package com.velvoto.Adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.ClinicRatingData.CustReview
import com.velvoto.R

/**
 * The list and context are dereferenced with !!, so both must be non-null before the RecyclerView
 * counts or binds rows.
 */
class ClinicRatingAdapter(
    val clinicratingList: List<CustReview>?,
    val context: HomeActivity?
) :
    RecyclerView.Adapter<ClinicRatinglistViewholder>() {
    private var price:String?=null
    private var rate:String?=null
    override fun onBindViewHolder(holder: ClinicRatinglistViewholder, position: Int) {

        Glide.with(this.context!!)
            .load(clinicratingList!![position].userImage)
            .apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo))
            .into(holder.userimage)
        holder.tvreview.text=clinicratingList[position].review
        holder.tvname.text=clinicratingList[position].userName

        // The rating is turned into text and parsed back to a Float for the RatingBar, so a value
        // whose text is "4.5" sets the bar to 4.5.
        rate=clinicratingList[position].rating.toString()
        holder.rating.rating=rate!!.toFloat()


    }

    /**
     * Inflating against parent without attaching lets the RecyclerView add the row and keep the
     * parent's layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClinicRatinglistViewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.clinicratinglist_item, parent, false)
        return ClinicRatinglistViewholder(view)
    }

    override fun getItemCount(): Int {
        return clinicratingList!!.size
    }
}
