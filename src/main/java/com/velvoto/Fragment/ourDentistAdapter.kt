/*
 * Shows dentist images in a horizontal strip of at most three cells. Each cell is sized to a third
 * of the screen width. Glide loads the image for each cell, with the app logo shown while loading
 * and on error.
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
import com.velvoto.ModelClass.HomeScreen.Dentist
import com.velvoto.R

class ourDentistAdapter(val dentists: List<Dentist>, val mContext: HomeActivity?): RecyclerView.Adapter<ourDentistListAdapterViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ourDentistListAdapterViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_our_dentist, parent, false)

        //    each item takes a third of the screen width
        val layoutParams = view.layoutParams

        val screenWidth: Int = getScreenWidth()
        // Integer division truncates, so a 1080-pixel-wide screen gives 360-pixel cells, and 1081
        // pixels would still give 360.
        layoutParams.width = screenWidth / 3
        return ourDentistListAdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return when {
            // The count is capped at three. A list of 2 shows 2 cells, and a list of 5 shows only
            // the first 3.
            dentists.size <= 2 -> dentists.size
            else -> 3
        }
    }

    override fun onBindViewHolder(holder: ourDentistListAdapterViewHolder, position: Int) {
        // Glide is tied to the host activity, so the load follows that activity's lifecycle.
        Glide.with(mContext!!).load(dentists[position].image).apply(
            RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo)
        ).into(holder.imgourdentist)

    }

    fun getScreenWidth(): Int {
        // The screen width comes from the default display's size in pixels, read from the window
        // manager.
        val windowManager = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        return size.x
    }
}
