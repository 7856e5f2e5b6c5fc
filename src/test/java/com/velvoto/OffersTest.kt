/*
 * Tests the Offers & Discounts screen reached from the dashboard, and OfferlistAdapter used
 * directly with offers built from JSON. The first test reads a row's texts and the extras of the
 * intent a row tap starts. The second binds one view holder to two offers in turn.
 */
package com.velvoto

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.Gson
import com.velvoto.Fragment.OfferDiscountFragment
import com.velvoto.Fragment.OfferlistAdapter
import com.velvoto.ModelClass.ClinicOffersData.ClinicOffersDataItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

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
        // childCount counts only the rows laid out, not every item in the adapter.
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
        // The STATE extra is read back as a serialized list, and three entries are expected.
        assertEquals(3, (next.getSerializableExtra("STATE") as List<*>).size)
    }

    @Test
    fun anOfferWithoutDescriptionShowsNoneAndAnAnswerAfterLeavingIsDropped() {
        val home = home()
        // The second offer has no discription key, so Gson leaves that field unset.
        val offers = listOf("""{"discription":"Free <b>whitening</b>","offer_name":"smile","discount":"5"}""", """{"offer_name":"check","discount":"7"}""")
            .map { Gson().fromJson(it, ClinicOffersDataItem::class.java) }
        val adapter = OfferlistAdapter(offers, home)
        val row = adapter.onCreateViewHolder(FrameLayout(home), 0)
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)  // the row, scrolled out, comes back for the offer without a description
        // The row first held the offer with a description, so the empty text shows the old
        // description was cleared rather than kept.
        assertEquals("", row.description.text.toString())
        row.tv_service_viewmore.performClick()
        assertEquals("", ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.tvdescription).text.toString())
        leaveBeforeTheAnswer(home, OfferDiscountFragment().apply { arguments = Bundle() })
    }
}
