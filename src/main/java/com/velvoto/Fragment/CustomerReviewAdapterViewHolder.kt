/*
 * Holds the three views of one customer review row, found once by id when the holder is made so
 * each bind reuses them.
 */
package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velvoto.R

class CustomerReviewAdapterViewHolder(view:View):RecyclerView.ViewHolder(view) {
    val img_customer:ImageView = view.findViewById(R.id.img_customer)
    val tv_customername:TextView = view.findViewById(R.id.tv_customername)
    val tv_cust_review:TextView = view.findViewById(R.id.tv_cust_review)
}
