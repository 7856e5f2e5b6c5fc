/*
 * Supplies spinner rows for a list of city names and marks, in the drop-down list, the entry
 * matching one given city. The three-argument constructor stores the activity, list and city and
 * builds the inflater, and getCount, getView and getDropDownView all dereference those fields with
 * !!. getView inflates or recycles a row and fills its label through a cached holder.
 * getDropDownView takes that same row through BaseAdapter's default and then colors its text.
 */
package com.velvoto.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.velvoto.Activity.HomeActivity
import com.velvoto.R

public class CustomAdapter : BaseAdapter {
    var homeActivity: HomeActivity? = null
    var citylist: ArrayList<String>? = null
    var mInflater: LayoutInflater?=null
    var city: String? = null
    var mselectedindex = 0

    constructor()

    constructor(homeActivity: HomeActivity, citylist:ArrayList<String>, city: String) {
        this.homeActivity = homeActivity
        this.citylist = citylist
        this.city = city
        mInflater = LayoutInflater.from(homeActivity)
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Holds the row's label so a recycled row skips findViewById; the cast throws if the row is
     * null or has no tv_spinner_item view.
     */
    private class ItemRowHolder(row: View?) {
        val label: TextView

        init {
            label = row?.findViewById<TextView>(R.id.tv_spinner_item) as TextView
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view:View
        val holder :ItemRowHolder
        // A null convertView means nothing can be recycled, so a row is inflated and its holder
        // stored as the tag; a recycled row must come from this adapter, or the tag cast fails.
        if (convertView == null) {
            view = mInflater!!.inflate(R.layout.item_applay_for_finaces_sppiner, parent, false)
            holder = ItemRowHolder(view)
            view.setTag(holder)
        } else {
            view = convertView
            holder = view.getTag() as ItemRowHolder
        }
        // position must lie in 0 until getCount(), or the list lookup throws.
        holder.label.text = citylist!![position].toString()


        return view
    }
    override fun getCount(): Int {
        return citylist!!.size
    }
    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // BaseAdapter's default drop-down view is the getView row, so this cast needs the inflated
        // layout's root to be a TextView.
        val view = super.getDropDownView(position, convertView, parent) as TextView

        // Capitalize each word of the selected city so it matches the list entries
        var string = ""
        // For example, "new delhi" becomes "New Delhi " and then "New Delhi" after trimming;
        // capitalize changes only the first letter, so "NEW delhi" gives "NEW Delhi".
        for (word in city!!.split(" ").toMutableList()) {
            string = string + word.capitalize() + " "
        }
        string = string.trim()

        // The comparison is exact and case-sensitive, so only an entry spelled like the rebuilt
        // string turns black.
        if (citylist!![position] == string) {
            view.setTextColor(homeActivity!!.resources.getColor(R.color.black))
        } else {
            view.setTextColor(homeActivity!!.resources.getColor(R.color.grey))
        }

        return view
    }

}
