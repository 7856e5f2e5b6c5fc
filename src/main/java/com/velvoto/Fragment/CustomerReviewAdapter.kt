/*
 * Binds a list of CustomerReview items to RecyclerView rows, one row per item. Each row is
 * inflated from item_customer_review, and its image and two text views are filled in. Glide loads
 * the image with the app logo as both placeholder and error image.
 */
package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.HomeScreen.CustomerReview
import com.velvoto.R

class CustomerReviewAdapter(
    val customer_review: List<CustomerReview>,
    val mContext:HomeActivity?
):RecyclerView.Adapter<CustomerReviewAdapterViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): CustomerReviewAdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_customer_review, parent, false)
        return CustomerReviewAdapterViewHolder(view)
    }

    override fun getItemCount() = customer_review.size

    override fun onBindViewHolder(holder: CustomerReviewAdapterViewHolder, position: Int) {
        // mContext must not be null here, since Glide's request is tied to that activity; the logo
        // covers the wait and any failed load.
        Glide.with(mContext!!).load(customer_review[position].image).apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)).into(holder.img_customer)
        holder.tv_customername.text=customer_review[position].cust_name
        holder.tv_cust_review.text=customer_review[position].text
    }
}
