/*
 * Checks the scheduled-finances screens against seeded stub data. The first test opens the list
 * from the drawer and compares both rows. It then opens the unpaid plan's details and reads its
 * fields, the EMI table and the three document images. Finally it taps download and inspects the
 * queued DownloadManager request. The second test feeds late, error and empty answers through
 * answerLater. It covers leaving the screen, tapping download before details arrive, and an empty
 * list, which ends in a no-data dialog.
 */
package com.velvoto

import android.app.DownloadManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.velvoto.Fragment.FinancesDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Job 11: the demo patient's scheduled finances (seeded: 1 Harbor View, 3 of 12 paid; 2 Bright Smile, 6 of 6 paid). */
class FinancesTest : AppTest() {

    /**
     * Reads the text of every cell in table row i; a child that is not a TextView would fail the
     * cast.
     */
    private fun cells(table: TableLayout, i: Int) = (table.getChildAt(i) as TableRow).let { r -> List(r.childCount) { (r.getChildAt(it) as TextView).text.toString() } }

    @Test
    fun financesListOpensDetailsWithEmisAndDownloadsTheDocument() {
        login()
        val home = home()
        home.findViewById<View>(R.id.tvfinances).performClick()
        waitFor("finance rows") { screen(home)?.view?.findViewById<RecyclerView>(R.id.finance_ist)?.adapter != null }
        val rv = screen(home)!!.view!!.findViewById<RecyclerView>(R.id.finance_ist)
        val rows = rows(rv)
        // The fully paid plan comes first, which is not the seeded numbering.
        assertEquals(listOf("Bright Smile Dental", "Harbor View Dental Care"), rows.map { text(it, R.id.tv_finances_clinic_name) })
        // a fully paid plan gets the approved icon, an unpaid one the sand clock
        assertEquals(listOf("Paid", "Unpaid"), rows.map { text(it, R.id.tvFinancesStatus) })
        assertEquals(listOf(R.drawable.ic_appoinment_approved, R.drawable.ic_sand_clock),
            rows.map { shadowOf(it.findViewById<ImageView>(R.id.img_finances_progress).drawable).createdFromResId })
        assertEquals("12 Months EMI", text(rows[1], R.id.tvmonthemi))
        assertEquals("Total Amount:  $ 3800", text(rows[1], R.id.tvtotalamount))

        rows[1].performClick()
        // The wait needs table rows, not just the fragment's view, because the detail fields and
        // table are read right after.
        waitFor("finance details") { (screen(home) as? FinancesDetailsFragment)?.view?.findViewById<TableLayout>(R.id.table_main)?.childCount ?: 0 > 0 }
        val view = screen(home)!!.view!!
        assertEquals("Harbor View Dental Care", text(view, R.id.tvclincname))
        assertEquals("Laura Kim", text(view, R.id.tvprofesan))
        assertEquals("Dr. Michael Reyes", text(view, R.id.tvdrname))
        assertEquals("88 Congress Street, Austin, Texas, 78701", text(view, R.id.tvaddress))
        assertEquals("$ 3800", text(view, R.id.tvamount))
        assertEquals("12 Month", text(view, R.id.tvemimonth))
        assertEquals("$ 250.00", text(view, R.id.tvmonthemi))
        assertEquals("$ 800", text(view, R.id.tvdownpayment))
        assertEquals("Paid", text(view, R.id.tvpaymentstatus))
        assertEquals(listOf("Credit", "Visa", "4242"), listOf(text(view, R.id.tvcardtype), text(view, R.id.tvcardbrand), text(view, R.id.tvlastdigit)))
        val table = view.findViewById<TableLayout>(R.id.table_main)
        // One header row plus one row for each month of the 12-month plan.
        assertEquals(1 + 12, table.childCount)
        assertEquals(listOf("No.", "Monthly Payment", "Due Date", "Status"), cells(table, 0))
        // Instalment 1 is paid and instalment 4 unpaid, matching a seed with three of twelve paid.
        assertEquals(listOf("1", "$ 250.00", "2025-01-05", "Paid"), cells(table, 1))
        assertEquals(listOf("4", "$ 250.00", "2025-04-05", "Unpaid"), cells(table, 4))

        // the documents load from their served URLs in place of the app_logo placeholder
        for (id in listOf(R.id.img_dislform, R.id.img_cust_id_proof, R.id.cust_sign))
            waitFor("document picture") { shadowOf(view.findViewById<ImageView>(id).drawable).createdFromResId != R.drawable.app_logo }

        view.findViewById<View>(R.id.documentdownload).performClick()
        val downloads = shadowOf(home.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Exactly one request is queued, and its URI, title and MIME type must all name the served
        // PDF agreement.
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertTrue(request.uri.toString(), request.uri.toString().endsWith("/files/agreement.pdf"))
        assertEquals("agreement.pdf", request.title.toString())
        assertEquals("application/pdf", request.mimeType.toString())
    }

    @Test
    fun lateEmptyOrErrorAnswersAndAnEarlyDownloadTapDoNotCrash() {
        login()
        val home = home()
        // Content-Length 16 equals the byte length of the JSON body that follows, so the reply is
        // well formed and only its error flag matters.
        val error = "HTTP/1.1 200 OK\r\nContent-Length: 16\r\nConnection: close\r\n\r\n{\"isError\":true}"
        val empty = "HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n"
        fun details() = FinancesDetailsFragment().apply { arguments = Bundle().apply { putString("ACTIVITY_CODE", "1") } }
        // the answers come after the user left the screen
        answerLater(error, { home.findViewById<View>(R.id.tvfinances).performClick() }) { home.onBackPressed() }
        answerLater(error, { home.setFragment(details()) }) { home.onBackPressed() }
        // the download is tapped before the details came, and they come empty
        val early = details()
        // Download is tapped while the details request is unanswered, and the later 204 carries no
        // details; the assert below requires that nothing was queued.
        answerLater(empty, { home.setFragment(early) }) { early.view!!.findViewById<View>(R.id.documentdownload).performClick() }
        assertEquals(0, shadowOf(home.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).requestCount)
        // an empty list answer shows the no-data dialog
        answerLater(empty, { home.findViewById<View>(R.id.tvfinances).performClick() })
        // The no-data dialog is recognised by its btnok button.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog()!!.findViewById<View>(R.id.btnok))
    }
}
