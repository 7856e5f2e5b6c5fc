/*
 * Shows up to three home-screen offers in a RecyclerView, with each row a third of the screen
 * wide. onCreateViewHolder sets the width through getScreenWidth, which reads the display size
 * through the activity in mContext. onBindViewHolder fills each row's image, name and discount
 * from offer. mContext must be non-null before the list is laid out or bound.
 */
package com.velvoto.Fragment

import android.content.Context
import android.graphics.Point
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.HomeScreen.Offer
import com.velvoto.ModelClass.HomeScreen.State
import com.velvoto.R

class OffercAdapter(val offer: List<Offer>, val state: List<State>,val mContext: HomeActivity?) : RecyclerView.Adapter<OfferListAdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferListAdapterViewHolder {

        var mView = LayoutInflater.from(parent.context).inflate(R.layout.item_offers_list, parent, false)
        // On a display 1080 pixels wide each row is 360 pixels wide, so three rows fill the width.
        mView.layoutParams.width = getScreenWidth() / 3
        return OfferListAdapterViewHolder(mView)
    }

    override fun getItemCount(): Int {
        // Caps the count at three. Five offers give 3 rows, two give 2 and none gives 0.
        return if (offer.size <= 2) offer.size else 3
    }

    override fun onBindViewHolder(holder: OfferListAdapterViewHolder, position: Int) {
        Glide.with(mContext!!).load(offer[position].image).apply(RequestOptions().
            placeholder(R.drawable.app_logo).error(R.drawable.app_logo)).into(holder.img_offer)
        holder.tvoffername.setText(offer[position].offerName)
        holder.tv_offer_discount.setText(offer[position].discount + " " + mContext.resources.getString(R.string.per_off))
    }

    fun getScreenWidth(): Int {
        val wm = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }
}
