/*
 * Drives the patient's appointment screens in HomeActivity from the drawer and checks what the
 * lists and their details dialog show. Each test logs in and takes the home activity. The open
 * helper clicks a drawer entry, waits for a new screen whose list is bound, and returns the
 * rendered rows. The first two tests compare those rows with the seeded appointments named in the
 * class comment. The last test makes the appointment_list answer empty, then checks for the
 * no-data dialog, for a list left with no adapter, and that no progress dialog stays up.
 */
package com.velvoto

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvoto.Activity.HomeActivity
import com.velvoto.Fragment.AppointmentsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Job 9: the demo patient's appointments (seeded: Booked APT-1002 and APT-1004, Completed APT-1001, Rejected APT-1003). */
class AppointmentsTest : AppTest() {

    /** Clicks a drawer entry and answers the rows of the appointment list it opens. */
    private fun open(home: HomeActivity, entry: Int): List<View> {
        // Remembers the fragment already shown, so the wait below accepts only the newly opened
        // screen and not a list still bound on the old one.
        val old = screen(home)
        home.findViewById<View>(entry).performClick()
        // Both conditions are needed: the screen must have changed, and its list must hold an
        // adapter, because rows exist only after the answer is bound.
        waitFor("appointment rows") { screen(home) !== old && screen(home)?.view?.findViewById<RecyclerView>(R.id.rvAppoinment)?.adapter != null }
        val rv = screen(home)!!.view!!.findViewById<RecyclerView>(R.id.rvAppoinment)
        return rows(rv)
    }

    @Test
    fun pendingAppointmentsListAndARowsDetails() {
        login()
        val home = home()
        val rows = open(home, R.id.tvpendingments)
        assertEquals("Pending Appointments", text(screen(home)!!.view!!, R.id.tvheader))
        // Pending rows come newest first, so APT-1004 is listed before APT-1002.
        assertEquals(listOf("Appointment No: APT-1004", "Appointment No: APT-1002"), rows.map { text(it, R.id.tvAppno) })
        assertEquals("Bright Smile Dental", text(rows[0], R.id.tv_clinic))
        assertEquals("Dental Implant", text(rows[0], R.id.tvservices_name))

        // Clicking the first row (APT-1004) opens a details AlertDialog. Waiting for clinicname
        // makes sure its content is inflated, rather than accepting an earlier dialog.
        rows[0].performClick()
        waitFor("details dialog") { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<TextView>(R.id.clinicname) != null }
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Bright Smile Dental", dialog.findViewById<TextView>(R.id.clinicname).text.toString())
        assertEquals("410 Sunset Avenue, Los Angeles, California, 90012", dialog.findViewById<TextView>(R.id.address).text.toString())
        assertEquals("Dr. Emily Carter", dialog.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("2030-07-02 11:00 AM", dialog.findViewById<TextView>(R.id.date).text.toString())
        assertEquals("$ 2400", dialog.findViewById<TextView>(R.id.totalamount).text.toString())
        assertEquals("$ 2200", dialog.findViewById<TextView>(R.id.payableamount).text.toString())
        assertEquals("Yes", dialog.findViewById<TextView>(R.id.finance).text.toString())
    }

    @Test
    fun eachListShowsItsStatusWithColourAndIcon() {
        login()
        val home = home()
        val res = home.resources
        // Each Five is destructured in field order into drawer entry, header text, status label,
        // colour resource and icon resource.
        for ((entry, header, status, colour, icon) in listOf(
            Five(R.id.tvcompleteappoinments, "Completed Appointments", "Completed", R.color.green, R.drawable.ic_appoinment_approved),
            Five(R.id.tvpendingments, "Pending Appointments", "Booked", R.color.light_yellow, R.drawable.ic_pending),
            Five(R.id.tvrejectappoinments, "Rejected Appointments", "Rejected", R.color.red, R.drawable.ic_appoinment_cancel))) {
            val rows = open(home, entry)
            assertEquals(header, text(screen(home)!!.view!!, R.id.tvheader))
            for (row in rows) {
                val label = row.findViewById<TextView>(R.id.tvAppoinmentStatus)
                assertEquals(status, label.text.toString())
                // getColor turns the resource into the ARGB int, so actual colours are compared.
                assertEquals(res.getColor(colour), label.currentTextColor)
                // createdFromResId, from Robolectric's drawable shadow, names the resource the
                // icon was loaded from.
                assertEquals(icon, shadowOf(row.findViewById<ImageView>(R.id.imgprogress).drawable).createdFromResId)
            }
            // The seed has two Booked appointments and one each Completed and Rejected. Checking
            // the size also fails an empty list, for which the row loop would check nothing.
            assertEquals(if (status == "Booked") 2 else 1, rows.size)
        }
    }

    @Test
    fun anEmptyAnswerShowsNoDataAndAnAnswerAfterLeavingIsDropped() {
        login()
        val home = home()
        // Makes appointment_list answer with an empty body before the drawer entry is clicked.
        answering(mapOf("appointment_list" to ""))
        home.findViewById<View>(R.id.tvpendingments).performClick()
        waitFor("no-data dialog") { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.btnok) != null }
        // With no rows to show, the list is left without an adapter.
        assertEquals(null, screen(home)!!.view!!.findViewById<RecyclerView>(R.id.rvAppoinment).adapter)
        // The loading dialog must be dismissed on the empty path too, so no ProgressDialog may
        // still be showing.
        assertEquals(0, ShadowDialog.getShownDialogs().count { it is ProgressDialog && it.isShowing })
        // A fresh AppointmentsFragment with ACTIVITY_CODE "0" is handed to leaveBeforeTheAnswer,
        // for the case where the answer arrives after the screen is left.
        leaveBeforeTheAnswer(home, AppointmentsFragment().apply { arguments = Bundle().apply { putString("ACTIVITY_CODE", "0") } })
    }

    /**
     * Groups one list's expectations; its fields are read only through the destructuring in the
     * loop above.
     */
    private data class Five(val a: Int, val b: String, val c: String, val d: Int, val e: Int)
}
