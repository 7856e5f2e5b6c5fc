/*
 * Drives the clinic list opened from the home dashboard and its search box. clinicList waits for
 * the dashboard, taps select clinic and returns the list once it has an adapter. search types a
 * query, fires an editor action and waits for the adapter to be replaced, so each search must bind
 * a new adapter. Tests check the three seeded clinics and the first row, then results from a query
 * and an owner name, an empty result, and a blank query listing everything again. They also check
 * the extras that the rating menu entry passes to a new HomeActivity.
 */
package com.velvoto

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.velvoto.Activity.HomeActivity
import com.velvoto.ModelClass.HomeScreen.State
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class ClinicListTest : AppTest() {

    private fun clinicList(home: HomeActivity): RecyclerView {
        // A visible cons_offers marks the dashboard as loaded before the button is tapped.
        waitFor("dashboard") { home.findViewById<View>(R.id.cons_offers).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.btnselectclinic).performClick()
        // The type is nullable because the list exists only once the clinic screen is shown.
        waitFor("clinic list") { home.findViewById<RecyclerView?>(R.id.rvcliniclist)?.adapter != null }
        return home.findViewById(R.id.rvcliniclist)
    }

    private fun names(list: RecyclerView): List<String> {
        return rows(list).map { text(it, R.id.tvclinicname) }
    }

    private fun search(home: HomeActivity, list: RecyclerView, text: String, action: Int = EditorInfo.IME_ACTION_SEARCH) {
        // Holding the old adapter lets the wait tell a finished search from the previous result.
        val old = list.adapter
        home.findViewById<EditText>(R.id.edtsearch).apply { setText(text); onEditorAction(action) }
        waitFor("search '$text'") { list.adapter !== old }
    }

    @Test
    fun listsSearchesAndOpensAClinicTab() {
        val home = home()
        val list = clinicList(home)
        assertEquals(listOf("Bright Smile Dental", "Harbor View Dental Care", "Maple Grove Family Dentistry"), names(list))
        val first = list.getChildAt(0)
        // Here the address has no comma before the zip code.
        assertEquals("410 Sunset Avenue, Los Angeles, California 90012", first.findViewById<TextView>(R.id.btnmap).text.toString())
        assertEquals("Dr. Emily Carter" to "Lead Dentist", text(first, R.id.tvownername) to text(first, R.id.tvdesignation))

        search(home, list, "buffalo")
        assertEquals(listOf("Maple Grove Family Dentistry"), names(list))

        list.getChildAt(0).findViewById<View>(R.id.btnmenu).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.rating).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // Code "4" is the one ClinicDetailsTest uses to open the Ratings tab.
        assertEquals("4", next.getStringExtra("ACTIVITY_CODE"))
        assertEquals(3, next.getIntExtra("OFFICE_ID", 0))
        assertEquals("Maple Grove Family Dentistry", next.getStringExtra("OFFICE_NAME"))
        // The STATE extra comes back as a Serializable, so the cast to List<State> is unchecked.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("California", "Texas", "New York"), (next.getSerializableExtra("STATE") as List<State>).map { it.state })
    }

    @Test
    fun searchMatchesOwnerAndEmptySearchListsAllAgain() {
        val home = home()
        val list = clinicList(home)
        // Matches by owner name, and IME_ACTION_DONE triggers the search just as search does.
        search(home, list, "reyes", EditorInfo.IME_ACTION_DONE)
        assertEquals(listOf("Harbor View Dental Care"), names(list))
        search(home, list, "no such clinic")
        assertEquals(emptyList<String>(), names(list))
        // A query of only spaces lists all three clinics again.
        search(home, list, "  ")
        assertEquals(3, names(list).size)
    }
}
