/*
 * Feeds spinner rows from a list of Office objects, showing each one's officeName in a TextView.
 * getView inflates a row only when no recycled view is given, and it keeps the label in a holder
 * attached as the view's tag. getCount reports the list size, which bounds the positions getView
 * is asked for.
 */
package com.velvoto.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.velvoto.ModelClass.HomeScreen.Office
import com.velvoto.R

public class CustomDropDownAdapter(val context: Context, var listItemsTxt: List<Office>) : BaseAdapter() {
    val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The cast throws if the row is null or lacks tv_spinner_item.
     */
    private class ItemRowHolder(row: View?) {
        val label: TextView

        init {
            label = row?.findViewById<TextView>(R.id.tv_spinner_item) as TextView
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ItemRowHolder
        // A recycled row is reused with its cached holder, so it must have been built by this
        // adapter.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_applay_for_finaces_sppiner, parent, false)
            holder = ItemRowHolder(view)
            view.setTag(holder)
        } else {
            view = convertView
            holder = view.getTag() as ItemRowHolder
        }
        holder.label.text = listItemsTxt[position].officeName


        return view
    }

    override fun getCount(): Int {
        return listItemsTxt.size
    }
}
