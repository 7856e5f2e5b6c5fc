/*
 * Builds spinner rows from city names using a plain Context, and colors drop-down entries black
 * when they match a given city and grey otherwise. The three-argument constructor must be used,
 * because the context, list, city and inflater it sets are read with !! by getCount, getView and
 * getDropDownView. Each row's label is cached in a holder kept as the view's tag. The drop-down
 * row is the getView row, which BaseAdapter returns by default.
 */
package com.velvoto.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.velvoto.R

public class CustomFAdapter : BaseAdapter {
    var context: Context? = null
    var citylist: ArrayList<String>? = null
    var mInflater: LayoutInflater?=null
    var city: String? = null
    var mselectedindex = 0

    constructor()

    constructor(context: Context, citylist:ArrayList<String>, city: String) {
        this.context = context
        this.citylist = citylist
        this.city = city
        mInflater = LayoutInflater.from(context)
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Looks up the label once per inflated row; a missing tv_spinner_item view or a null row makes
     * the cast throw.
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
        // Only a null convertView triggers inflation; otherwise the tag set here on an earlier
        // call supplies the holder.
        if (convertView == null) {
            view = mInflater!!.inflate(R.layout.item_applay_for_finaces_sppiner, parent, false)
            holder = ItemRowHolder(view)
            view.setTag(holder)
        } else {
            view = convertView
            holder = view.getTag() as ItemRowHolder
        }
        // Positions outside the list's range throw here.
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
        // The super call yields getView's row, so the layout's root must be a TextView for this
        // cast to succeed.
        val view = super.getDropDownView(position, convertView, parent) as TextView

        // Capitalize each word of the selected city so it matches the list entries
        var string = ""
        // Each space-separated word gets its first letter upper-cased, so "san jose" becomes "San
        // Jose" after the trailing space is trimmed.
        for (word in city!!.split(" ").toMutableList()) {
            string = string + word.capitalize() + " "
        }
        string = string.trim()

        // The match is exact, so differences in case beyond each first letter, or in spacing,
        // leave the entry grey.
        if (citylist!![position] == string) {
            view.setTextColor(context!!.resources.getColor(R.color.black))
        } else {
            view.setTextColor(context!!.resources.getColor(R.color.grey))
        }

        return view
    }

}
