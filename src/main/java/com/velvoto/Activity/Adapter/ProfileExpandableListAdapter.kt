/*
 * Feeds an ExpandableListView from a list of group titles and a map from each title to its child
 * strings. Every count and lookup first takes the title at the group position and then reads that
 * title's entry in the map. So each title needs a map entry, or the non-null assertions throw.
 * Group rows show the title with a fixed header icon and an arrow that follows the expanded state.
 * Child rows show their string with an icon chosen by the child's index. Rows are inflated only
 * when no recycled view is passed in.
 */
package com.velvoto.Activity.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.velvoto.Activity.HomeActivity
import com.velvoto.R

import java.util.HashMap

class ProfileExpandableListAdapter : BaseExpandableListAdapter {

    /**
     * Set once by the constructor and used both to get the layout inflater and to load drawables.
     */
    private var context: HomeActivity? = null

    private var titleList: List<String>? = null
    /**
     * Keys must match the strings in titleList exactly, because children are found only by the
     * group's title.
     */
    private var dataList: HashMap<String, List<String>>? = null

    constructor(
        context: HomeActivity,
        titleList: List<String>,
        dataList: HashMap<String, List<String>>
    ) {
        this.context = context
        this.titleList = titleList
        this.dataList = dataList
    }

    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        // For example, with titles ["A"] and data {"A": ["x", "y"]}, getChild(0, 1) returns "y".
        return this.dataList!!.get(this.titleList!!.get(listPosition))!!.get(expandedListPosition)
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        // Child ids are unique only within their group; hasStableIds returns false, so the list
        // does not depend on them.
        return expandedListPosition.toLong()
    }

    override fun getChildView(
        listPosition: Int,
        expandedListPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val expandedListText = getChild(listPosition, expandedListPosition) as String
        var v = convertView
        if (v == null) {
            val infalInflater =
                this.context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent, so layout params on the layout's root are not applied.
            v = infalInflater.inflate(R.layout.userdetails_expandable_list, null)
        }

        val expandedListTextView = v!!.findViewById(R.id.tvheadername) as TextView
        val imgchield = v.findViewById<ImageView>(R.id.imgchield)

        expandedListTextView.setText(expandedListText)

        // Index 0 gets the pending icon, 1 and 2 the schedule-request icon, and 3 the denied icon.
        // An index above 3 sets nothing, so a recycled row keeps the icon it last showed.
        if (expandedListPosition == 1) {
            imgchield.setImageDrawable(context!!.getDrawable(R.drawable.ic_schedule_request))
        } else if (expandedListPosition == 2) {
            imgchield.setImageDrawable(context!!.getDrawable(R.drawable.ic_schedule_request))
        } else if (expandedListPosition == 0) {
            imgchield.setImageDrawable(context!!.getDrawable(R.drawable.ic_pending_icon))
        } else if (expandedListPosition == 3) {
            imgchield.setImageDrawable(context!!.getDrawable(R.drawable.ic_denied))
        }

        return v
    }

    override fun getChildrenCount(listPosition: Int): Int {
        // This count must agree with getChild, because both read the same map entry.
        return this.dataList!!.get(this.titleList!!.get(listPosition))!!.size
    }

    override fun getGroup(listPosition: Int): Any {
        return this.titleList!!.get(listPosition)
    }

    override fun getGroupCount(): Int {
        return this.titleList!!.size
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    override fun getGroupView(
        listPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val listTitle = getGroup(listPosition) as String
        var v = convertView
        if (v == null) {
            val infalInflater =
                this.context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            v = infalInflater.inflate(R.layout.userprofile_list_group, null)
        }

        val listTitleTextView = v!!.findViewById(R.id.listTitle) as TextView
        val imgheader = v.findViewById(R.id.img_header) as ImageView
        val imgindicator = v.findViewById(R.id.imgindicator) as ImageView
        // Every group gets the same header icon whatever its title.
        imgheader.setImageDrawable(context!!.getDrawable(R.drawable.ic_finance))
        // The arrow is set again on each bind, because a recycled group view may come from a row
        // in the other state.
        if (isExpanded) {
            imgindicator.setImageResource(R.drawable.ic_down_arrow)
        } else {
            imgindicator.setImageResource(R.drawable.ic_arrow_right_white)
        }
        listTitleTextView.setText(listTitle)
        return v
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }

}
