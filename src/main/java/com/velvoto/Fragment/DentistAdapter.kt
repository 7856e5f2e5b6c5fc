/*
 * Binds an ArrayList of Dentist to rows inflated from dentist_list_item. Each row gets a photo
 * loaded through Glide, the mobile number, the owner name and a star rating. The rating arrives as
 * a string and is parsed to a float on every bind.
 */
package com.velvoto.Fragment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.HomeScreen.Dentist
import com.velvoto.R

class DentistAdapter(
    val mlist: ArrayList<Dentist>,
    val mContext: HomeActivity?
) : RecyclerView.Adapter<DentistListAdapterViewHolder>() {
    /**
     * Holds only the rating of the row being bound and is overwritten on each bind.
     */
    private var rating: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DentistListAdapterViewHolder {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.dentist_list_item, parent, false)
        return DentistListAdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mlist.size
    }

    override fun onBindViewHolder(holder: DentistListAdapterViewHolder, position: Int) {
        Glide.with(mContext!!).load(mlist[position].image).apply(RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)).into(holder.imgourdentist)
        rating = mlist[position].avg_ratig
        holder.tvmobile.text = mlist[position].mobile
        holder.tvdentistname.text = mlist[position].owner
        // avg_ratig must be non-null and numeric: 3.5 as text gives 3.5 stars, a null throws at
        // the !!, and text that is not a number throws NumberFormatException.
        holder.rating.rating = rating!!.toFloat()
    }
}
