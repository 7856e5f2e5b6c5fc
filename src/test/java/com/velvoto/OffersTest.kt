package com.velvoto

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class OffersTest : AppTest() {

    @Test
    fun offersListAndATapOpensThatClinic() {
        val home = home()
        waitFor("dashboard") { home.findViewById<View>(R.id.cons_offers).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.btnofrdisc).performClick()
        waitFor("offers") { home.findViewById<RecyclerView?>(R.id.ofrlist)?.adapter != null }
        assertEquals("Offers & Discounts", home.findViewById<TextView>(R.id.tvheader_name).text.toString())
        val list = home.findViewById<RecyclerView>(R.id.ofrlist)
        rows(list)
        assertEquals(3, list.childCount)
        val row = list.getChildAt(1)
        assertEquals("Aligner Starter Plan", row.findViewById<TextView>(R.id.offername).text.toString())
        assertEquals("Harbor View Dental Care", row.findViewById<TextView>(R.id.office).text.toString())
        assertEquals("10", row.findViewById<TextView>(R.id.price).text.toString())

        row.performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals("1", next.getStringExtra("ACTIVITY_CODE"))
        assertEquals(2, next.getIntExtra("OFFICE_ID", 0))
        assertEquals("Harbor View Dental Care", next.getStringExtra("OFFICE_NAME"))
        assertEquals(3, (next.getSerializableExtra("STATE") as List<*>).size)
    }
}
