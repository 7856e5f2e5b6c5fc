/*
 * Supplies the rows of a city spinner for SignupActivity from a list of strings, and marks the
 * entry that matches the current city when the drop-down is open. getView inflates a row or reuses
 * one and writes the city name into it. getDropDownView gets that same row through BaseAdapter and
 * only changes its text colour. Only the three-argument constructor sets the list, inflater and
 * activity, and getView, getCount and getDropDownView all dereference them.
 */
package com.velvoto.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.velvoto.Activity.HomeActivity
import com.velvoto.Activity.SignupActivity
import com.velvoto.R

class CustomSignupAdapter:BaseAdapter{
    var homeActivity:HomeActivity?=null
    var signupActivity:SignupActivity?=null
    var citylist: ArrayList<String>?=null
    var city:String?=null
    var mselectedindex:Int=0
    var mInflater:LayoutInflater?=null
    constructor(){
    }
    constructor(signupActivity:SignupActivity,citylist: ArrayList<String>,city:String){
        this.signupActivity=signupActivity
        this.citylist=citylist
        this.city=city
        mInflater= LayoutInflater.from(signupActivity)
    }
    /**
     * Keeps the label view in the row's tag, so findViewById runs once per inflated row instead of
     * on every bind.
     */
    private class ItemRowHolder(row:View?) {
        val label: TextView
        init {
            this.label=row?.findViewById(R.id.tv_spinner_item) as TextView
        }
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: CustomSignupAdapter.ItemRowHolder
        if (convertView==null){
            view = mInflater!!.inflate(R.layout.item_applay_for_finaces_sppiner,parent,false)
            holder = ItemRowHolder(view)
            view.tag = holder
        }
        else{
            view=convertView
            // A recycled row was always created by this method, so its tag holds an ItemRowHolder.
            holder=view.tag as CustomSignupAdapter.ItemRowHolder
        }
        holder.label.setText(citylist!!.get(position).toString())
        return view
    }
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // BaseAdapter builds the drop-down view by calling getView, so this cast needs the row
        // layout's root to be a TextView.
        val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
        // capitalize each word of the current city so it can be matched against the list entries
        var splitwords = city!!.split((" ")).toMutableList().toTypedArray()
        var name=""
        for(word in splitwords){
            name+=word.capitalize() + " "
        }
        val str: String = name.trim()

        // The comparison is case-sensitive, and capitalize only raises the first letter. City "new
        // york" becomes "New York" and matches that entry, but "nEW yORK" becomes "NEW YORK" and
        // does not.
        if(citylist!!.get(position)==str) {
            // the current city is shown in black, all others in grey
            view.setTextColor(signupActivity!!.resources.getColor(R.color.black))
        }
        else {
            view.setTextColor(signupActivity!!.resources.getColor(R.color.grey))
        }

        return view
    }
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return citylist!!.size
    }
}
