/*
 * Caches the image and name views of one dentist row. The adapter shown binds only the image.
 */
package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velvoto.R

class ourDentistListAdapterViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val imgourdentist=view.findViewById<View>(R.id.imgourdentist) as ImageView
    val tv_ourdentist=view.findViewById<View>(R.id.tv_ourdentist) as TextView
}
