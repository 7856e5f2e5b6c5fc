/*
 * Shows a list of Service objects in a spinner, one serviceName per row, using its own layout and
 * tv_spinner_item_services label. getView inflates a row only when none is supplied for recycling.
 * It stores the label in a holder set as the view's tag so later calls reuse it. getCount returns
 * the list size, which limits the positions requested.
 */
package com.velvoto.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.velvoto.ModelClass.HomeScreen.Service
import com.velvoto.R

public class CustomServicesDropDownAdapter(val context:Context, var listItemsTxt: List<Service>) : BaseAdapter() {
    val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The cast throws if the row is null or has no tv_spinner_item_services view.
     */
    private class ItemRowHolder(row: View?) {
        val label: TextView

        init {
            label = row?.findViewById<TextView>(R.id.tv_spinner_item_services) as TextView
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ItemRowHolder
        // A reused convertView must carry an ItemRowHolder tag from this adapter, or the cast
        // below fails.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_apply_for_finances_services, parent, false)
            holder = ItemRowHolder(view)
            view.setTag(holder)
        } else {
            view = convertView
            holder = view.getTag() as ItemRowHolder
        }
        holder.label.text = listItemsTxt[position].serviceName


        return view
    }

    override fun getCount(): Int {
        return listItemsTxt.size
    }
}
