/*
 * Lays out partner logos in a RecyclerView, one row per entry in our_partner, each row a third of
 * the screen wide. onCreateViewHolder sets that width from getScreenWidth, which gets the display
 * size from the WindowManager through mContext. onBindViewHolder loads each image with Glide,
 * falling back to the app logo while loading or on error, and hides the row's text label. mContext
 * must be non-null for both steps.
 */
package com.velvoto.Fragment

import android.content.Context
import android.graphics.Point
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.HomeScreen.our_partner
import com.velvoto.R

class OurPartnerAdapter( val our_partner: List<our_partner>, val  mContext: HomeActivity?) : RecyclerView.Adapter<OurPartnerListAdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OurPartnerListAdapterViewHolder {

            var mView = LayoutInflater.from(parent.context).
                inflate(R.layout.item_our_partner, parent, false)

            // A display 1080 pixels wide gives rows 360 pixels wide, so three partners fit across
            // at once.
            mView.layoutParams.width = getScreenWidth() / 3


            return OurPartnerListAdapterViewHolder(mView)
        }

        override fun getItemCount(): Int {
            return our_partner.size
        }

        override fun onBindViewHolder(holder: OurPartnerListAdapterViewHolder, position: Int) {
            Glide.with(mContext!!).load(our_partner[position].image).apply(RequestOptions().
                placeholder(R.drawable.app_logo).error(R.drawable.app_logo)).into(holder.imgourdentist)
            holder.tv_ourdentist.visibility=View.GONE
        }

        fun getScreenWidth(): Int {
            val wm = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            return size.x
        }
    }
