/*
 * Adds item clicks to a RecyclerView by setting a click listener on each child view when it
 * attaches and clearing it when it detaches, so recycled views never keep an old listener.
 */
package com.velvoto.RecyclerView

import android.support.v7.widget.RecyclerView
import android.view.View

interface OnItemClickListener {
    fun onItemClicked(position: Int, view: View)
}

fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {
    this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener(View.OnClickListener {
                // The position is looked up when the click happens, so it follows later moves of
                // the item.
                val holder = getChildViewHolder(view)
                onClickListener.onItemClicked(holder.adapterPosition, view)
            })
        }
    })
}
