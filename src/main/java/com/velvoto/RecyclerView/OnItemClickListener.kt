package com.velvoto.RecyclerView

import android.view.View

/**
 * Receives the adapter position and the row view that was clicked.
 */
interface OnItemClickListener {
    fun onItemClicked(position: Int, view: View)
}
