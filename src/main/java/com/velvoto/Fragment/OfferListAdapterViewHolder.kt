/*
 * Caches the offer row's image, name and discount views, each found by id once when the holder is
 * created, for a binder to fill.
 */
package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velvoto.R

class OfferListAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val img_offer: ImageView = view.findViewById(R.id.img_offer)
    val tvoffername: TextView = view.findViewById(R.id.tvoffername)
    val tv_offer_discount: TextView = view.findViewById(R.id.tv_offer_discount)

}
