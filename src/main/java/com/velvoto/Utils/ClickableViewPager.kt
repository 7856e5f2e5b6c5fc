/*
 * ViewPager that reports single taps as item clicks. Both constructors install a touch listener
 * that passes every event to a GestureDetector, and a confirmed single tap calls the registered
 * listener with the current page index.
 */
package com.velvoto.Utils

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class ClickableViewPager : ViewPager {
    private var mOnItemClickListener: OnItemClickListener? = null

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup()
    }

    // Feeds touches to a tap detector without consuming them, so paging still works
    private fun setup() {
        val detector = GestureDetector(getContext(), TapGestureListener())
        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                detector.onTouchEvent(event)
                return false
            }
        })
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Fires only after the detector has ruled out a double tap. The position passed is the
         * page currently shown, not one found from the tap coordinates, and nothing is called if
         * no listener is set.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClick(currentItem)
            }
            return true
        }
    }
}
