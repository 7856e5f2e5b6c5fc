/*
 * Covers the drawer's finance-request lists and the adapter behind them. open expands the drawer's
 * first group when needed and clicks one of its children by flat position. It then waits for a
 * different fragment with a bound request list and returns that list's rows. Each test compares
 * those rows with what getFinanceRequestList answers for the matching filter, so the expectations
 * follow the stub's data rather than fixed counts. Other tests cover per-status styling, the
 * approved details table, late answers after leaving, and a view holder reused for another status.
 */
package com.velvoto

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.velvoto.Activity.HomeActivity
import com.velvoto.Fragment.FinananceReqDetailsFragment
import com.velvoto.Fragment.FinanceRequestListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 10: the demo patient's finance requests (seeded: Approved 1, Scheduled 2, Rejected 3, No Response 4). */
class FinanceRequestsTest : AppTest() {

    /** Opens the drawer's "Finance Requests" group, clicks its child and answers the rows of the list it opens. */
    private fun open(home: HomeActivity, child: Int): List<View> {
        // The current fragment is kept so the wait can tell a newly opened screen from the one
        // already showing, even when both are the same fragment type.
        val old = screen(home)
        val explist = home.findViewById<ExpandableListView>(R.id.explist)
        // Group 0 sits at flat position 0, and once expanded its children follow at 1 to 4, so
        // child 2 is clicked at position 3. Clicking the group only while it is collapsed keeps a
        // second click from folding it shut.
        if (!explist.isGroupExpanded(0)) explist.performItemClick(null, 0, 0)
        explist.performItemClick(null, 1 + child, 0)
        waitFor("request rows") { screen(home) !== old && screen(home)?.view?.findViewById<RecyclerView>(R.id.rvfinancerequestlist)?.adapter != null }
        val rv = screen(home)!!.view!!.findViewById<RecyclerView>(R.id.rvfinancerequestlist)
        return rows(rv)
    }

    @Test
    fun drawerChildrenListTheRequestsOfTheirStatus() {
        login()
        val home = home()
        // child position -> filter sent, header shown, status the server answers for that filter
        for ((child, filter, header, status) in listOf(Quad(0, 2, "Pending Requests", "No Response"), Quad(1, 1, "Accepted Requests", "Approved"),
                Quad(2, 3, "Scheduled Requests", "Scheduled"), Quad(3, 0, "Rejected Requests", "Rejected"))) {
            val rows = open(home, child)
            assertEquals(header, text(screen(home)!!.view!!, R.id.tvheader))
            val held = api().getFinanceRequestList(filter).execute().body()!!.result
            // Row count must equal the server list's size, and each filter's server list must hold
            // only its one expected status.
            assertEquals(held.size, rows.size)
            assertEquals(held.map { it.status }.toSet(), setOf(status))
            // newest (last answered) first
            assertEquals(held.map { "$" + it.servicePrice }.reversed(), rows.map { text(it, R.id.tvtotalamount) })
            assertEquals(held.map { it.date }.reversed(), rows.map { text(it, R.id.tv_time) })
            assertEquals(held.map { "(" + it.officeName + ")" }.reversed(), rows.map { text(it, R.id.tv_clinicname) })
        }
    }

    @Test
    fun eachStatusShowsItsLabelIconColourAndMonths() {
        login()
        val home = home()
        val res = home.resources
        fun first(child: Int) = open(home, child).last()   // the oldest row: the seeded one
        val approved = first(1)
        assertEquals("Approved", text(approved, R.id.tvFinancesStatus))
        // createdFromResId names the drawable resource the adapter set, so icons are compared by
        // resource id instead of by pixels.
        assertEquals(R.drawable.ic_appoinment_approved, shadowOf(approved.findViewById<ImageView>(R.id.img_finances_progress).drawable).createdFromResId)
        // Approved and Scheduled rows show the month count, while Rejected and No Response rows
        // hide it with GONE.
        assertEquals("12 Months", text(approved, R.id.tvmonth))
        val scheduled = first(2)
        assertEquals("Scheduled", text(scheduled, R.id.tvFinancesStatus))
        assertEquals(R.drawable.ic_pending, shadowOf(scheduled.findViewById<ImageView>(R.id.img_finances_progress).drawable).createdFromResId)
        assertEquals(res.getColor(R.color.light_yellow), scheduled.findViewById<TextView>(R.id.tvFinancesStatus).currentTextColor)
        assertEquals("12 Months", text(scheduled, R.id.tvmonth))
        val rejected = first(3)
        assertEquals("Rejected", text(rejected, R.id.tvFinancesStatus))
        assertEquals(R.drawable.ic_appoinment_cancel, shadowOf(rejected.findViewById<ImageView>(R.id.img_finances_progress).drawable).createdFromResId)
        assertEquals(res.getColor(R.color.red), rejected.findViewById<TextView>(R.id.tvFinancesStatus).currentTextColor)
        assertEquals(View.GONE, rejected.findViewById<View>(R.id.tvmonth).visibility)
        val pending = first(0)
        assertEquals("No Response", text(pending, R.id.tvFinancesStatus))
        assertEquals(R.drawable.ic_pending, shadowOf(pending.findViewById<ImageView>(R.id.img_finances_progress).drawable).createdFromResId)
        assertEquals(res.getColor(R.color.light_yellow), pending.findViewById<TextView>(R.id.tvFinancesStatus).currentTextColor)
        assertEquals(View.GONE, pending.findViewById<View>(R.id.tvmonth).visibility)
        // only an approved row opens details
        pending.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // After idling, the frame still holds the list fragment itself, so the pending row's click
        // replaced nothing.
        assertEquals(com.velvoto.Fragment.FinanceRequestFragment::class.java, screen(home)!!.javaClass)
    }

    @Test
    fun anApprovedRequestOpensItsOffersTable() {
        login()
        val home = home()
        open(home, 1).last().performClick()
        waitFor("offers table") { (screen(home) as? FinananceReqDetailsFragment)?.view != null }
        val view = screen(home)!!.view!!
        assertEquals("Bright Smile Dental", text(view, R.id.tvofficename))
        assertEquals("410 Sunset Avenue, Los Angeles, California, 90012", text(view, R.id.tvaddress))
        assertEquals("Dental Implant", text(view, R.id.tvservicename))
        val table = view.findViewById<TableLayout>(R.id.table_main)
        assertEquals(2 * 11, table.childCount)   // per offer: a header, nine rows, a spacer
        assertEquals("Offer 1", (table.getChildAt(0) as TextView).text.toString())
        assertEquals("Offer 2", (table.getChildAt(11) as TextView).text.toString())
        fun row(i: Int) = (table.getChildAt(i) as TableRow).let { (it.getChildAt(0) as TextView).text.toString() to (it.getChildAt(1) as TextView).text.toString() }
        // Offer 1 uses children 0 to 10 and offer 2 starts at 11, so its duration row is at 11 + 6
        // = 17, the same offset as 6 in offer 1.
        assertEquals("Service Base Price" to "$ 2400", row(1))
        assertEquals("Duration" to "12 Months", row(6))
        assertEquals("Interest" to "5 %", row(7))
        assertEquals("Duration" to "6 Months", row(17))
    }

    @Test
    fun answersThatComeAfterTheUserLeftAreIgnored() {
        login()
        val home = home()
        // pending expands the group when needed and clicks flat position 1, the first child, which
        // is Pending Requests.
        fun pending() = home.findViewById<ExpandableListView>(R.id.explist).run { if (!isGroupExpanded(0)) performItemClick(null, 0, 0); performItemClick(null, 1, 0) }
        // The empty reply and the bodiless 204 are two late answers, each preceded by
        // onBackPressed. Nothing is asserted, so the test passes as long as neither answer throws.
        answerLater("", { pending() }) { home.onBackPressed() }   // the connection drops
        answerLater("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n", { pending() }) { home.onBackPressed() }
    }

    @Test
    fun aRowBoundAgainForAnotherStatusShowsOnlyThatStatus() {
        login()
        val home = home()
        // Filter 1 answers approved requests and filter 0 rejected ones, as the drawer test's
        // table shows; the first of each is taken.
        val (approved, rejected) = listOf(1, 0).map { api().getFinanceRequestList(it).execute().body()!!.result[0] }
        val adapter = FinanceRequestListAdapter(listOf(rejected, approved, rejected), home)
        // bound creates one holder and binds the given positions in turn, the way RecyclerView
        // reuses a holder for several rows.
        fun bound(vararg positions: Int) = adapter.onCreateViewHolder(FrameLayout(home), 0).apply { positions.forEach { adapter.onBindViewHolder(this, it) } }
        val fresh = bound(1)
        val recycled = bound(0, 1)   // a rejected row's holder shows the approved one
        // Visibility, weightSum and colour are compared with a never-reused holder, so each must
        // be set by the approved bind rather than carried over from the rejected one.
        assertEquals(fresh.tvmonth.visibility, recycled.tvmonth.visibility)
        assertEquals(fresh.linearLayout2.weightSum, recycled.linearLayout2.weightSum)
        assertEquals(fresh.tvFinancesStatus.currentTextColor, recycled.tvFinancesStatus.currentTextColor)
        // Binding a rejected row again must also replace the click behaviour, so the tap below
        // must leave no details fragment on screen.
        adapter.onBindViewHolder(recycled, 2)   // and a rejected one again, which opens nothing
        recycled.itemView.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(screen(home) is FinananceReqDetailsFragment)
    }

    /**
     * One row of the status table; the for loop destructures it in declaration order.
     */
    private data class Quad(val child: Int, val filter: Int, val header: String, val status: String)
}
