/*
 * Holds one partner row's image and text views, looked up once per inflated view so that binding
 * does not search again.
 */
package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvoto.R

class OurPartnerListAdapterViewHolder(view:View) : RecyclerView.ViewHolder(view) {
         val imgourdentist=view.findViewById<View>(R.id.imgourdentist) as ImageView
         val tv_ourdentist=view.findViewById<View>(R.id.tv_ourdentist) as TextView
}
