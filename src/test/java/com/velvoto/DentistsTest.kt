/*
 * Walks from the dashboard to a dentist's profile. It waits for the offers block, taps the
 * dentists "more" link, and checks the header and the second of three rows. It then taps that row
 * and waits until the frame container holds a ClinicDetailsAboutus. That profile's own views give
 * the name, address and two opening-hours labels. Its child SupportMapFragment's view is read as a
 * TextView whose text names the placed marker and its coordinates.
 */
package com.velvoto

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.SupportMapFragment
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsAboutus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DentistsTest : AppTest() {

    @Test
    fun moreListsDentistsAndATapOpensTheProfileWithItsMapMarker() {
        val home = home()
        // The more link is tapped only once the offers block is visible, which these tests use
        // throughout as the sign that the dashboard has loaded.
        waitFor("dashboard") { home.findViewById<View>(R.id.cons_offers).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.tv_our_dentist_more).performClick()
        waitFor("dentists") { home.findViewById<RecyclerView?>(R.id.dentist_list)?.adapter != null }
        assertEquals("Dentists", home.findViewById<TextView>(R.id.tvheader_name).text.toString())
        val list = home.findViewById<RecyclerView>(R.id.dentist_list)
        rows(list)
        assertEquals(3, list.childCount)
        val row = list.getChildAt(1)
        assertEquals("Dr. Michael Reyes", row.findViewById<TextView>(R.id.tvdentistname).text.toString())
        assertEquals("5550103002", row.findViewById<TextView>(R.id.tvmobile).text.toString())

        row.performClick()
        // The frame container is polled until it holds a ClinicDetailsAboutus, so the row tap
        // counts only when the profile fragment has replaced the list.
        waitFor("profile") { home.supportFragmentManager.findFragmentById(R.id.frame_container) is ClinicDetailsAboutus }
        val profile = home.supportFragmentManager.findFragmentById(R.id.frame_container)!!
        val v = profile.view!!
        assertEquals("Dr. Michael Reyes", v.findViewById<TextView>(R.id.tvdrname).text.toString())
        assertEquals("88 Congress Street, Austin, Texas 78701", v.findViewById<TextView>(R.id.tvcaddress).text.toString())
        assertEquals("08:30 AM - 05:30 PM", v.findViewById<TextView>(R.id.tvtimeone).text.toString())
        assertEquals("Close", v.findViewById<TextView>(R.id.tvtimethree).text.toString())
        val map = profile.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        assertTrue((map.view as TextView).text.contains("Marker: Dr. Michael Reyes (30.2672, -97.7431)"))
    }
}
