/*
 * Checks the home dashboard against the live dashboard API. The first test opens Home, reads the
 * same data through api().homeScreenData(), then compares list sizes, first rows and texts, and
 * the values the screen left in PrefManager. The second edits that response as JSON before Home is
 * opened with it. The third plants a stale first name and looks for the server's name to replace
 * it.
 */
package com.velvoto

import Utils.PrefManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.velvoto.Fragment.ApplyforFinancesFragment
import com.velvoto.Fragment.HomeFragment
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppTest() {

    /**
     * A list only places its rows after a measure and layout pass, so this forces one at 1440 px
     * wide and at most 2000 px high. After it, getChildAt returns the first bound rows, while
     * adapter.itemCount counts every item whether or not it fits.
     */
    private fun rows(home: View, id: Int): RecyclerView {
        val list = home.findViewById<RecyclerView>(id)
        list.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1440, list.measuredHeight)
        return list
    }

    @Test
    fun homeShowsTheDashboard() {
        val home = home()
        waitFor("dashboard") { home.findViewById<View>(R.id.cons_offers).visibility == View.VISIBLE }
        assertEquals("Dental financing made simple", home.findViewById<TextView>(R.id.tv_dental_financing).text.toString())
        val dash = api().homeScreenData().execute().body()!!.result
        val screen = home.window.decorView
        assertTrue(home.findViewById<TextView>(R.id.tv_aboutus_text).text.startsWith("We connect patients"))
        val offers = rows(screen, R.id.rvOfferce)
        assertEquals(dash.offers.size, offers.adapter!!.itemCount)
        assertEquals(dash.offers[0].offerName, offers.getChildAt(0).findViewById<TextView>(R.id.tvoffername).text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.cons_ourdentist).visibility)
        // The dentist list is expected to hold at most three rows: 5 dentists from the server give
        // 3 rows, and 2 give 2.
        assertEquals(minOf(3, dash.dentists.size), rows(screen, R.id.rvOverdentist).adapter!!.itemCount)
        val reviews = rows(screen, R.id.rvcustomerreview)
        assertEquals(dash.customer_review.size, reviews.adapter!!.itemCount)
        assertEquals(dash.customer_review[0].cust_name, reviews.getChildAt(0).findViewById<TextView>(R.id.tv_customername).text.toString())
        assertEquals(dash.our_partner.size, rows(screen, R.id.rvour_partner).adapter!!.itemCount)
        // kept for later screens: the disclosure text, the about-us page and the states
        val pref = PrefManager(app)
        assertEquals(dash.disclouserForm.disclouser_form, pref.getValue("DESC_FORM", ""))
        assertEquals(dash.aboutUsPage.text, pref.getValue("ABOUTUS_DESC", ""))
        assertTrue(pref.getValue("STATE", "")!!.contains("Texas"))
    }

    @Test
    fun withoutADisclosureFormApplyForFinanceOpensAndAnAnswerAfterLeavingIsDropped() {
        // The body is turned back into a JsonObject through Gson so that one key can be removed.
        // The edited text is passed to answering under "dashboard" before home() is called, so the
        // dashboard the screen reads has no disclouser_form.
        val dash = JsonParser().parse(Gson().toJson(api().homeScreenData().execute().body())).asJsonObject
        dash.getAsJsonObject("result").remove("disclouser_form")
        answering(mapOf("dashboard" to dash.toString()))
        val home = home()
        waitFor("dashboard") { home.findViewById<View>(R.id.cons_offers).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.tv_header_applayforfinances).performClick()
        waitFor("apply for finance") { screen(home) is ApplyforFinancesFragment }
        leaveBeforeTheAnswer(home, HomeFragment())
    }

    @Test
    fun aLoggedInUsersStoredProfileIsRefreshedOnResume() {
        login()
        val pref = PrefManager(app)
        pref.setValue("FIRST_NAME", "Stale")
        val server = api().getprofiledata().execute().body()!!.result
        home()
        // FIRST_NAME is first set to a value unlike the server's, so this predicate only holds
        // once the stored profile has been rewritten from the server.
        waitFor("profile refresh") { pref.getValue("FIRST_NAME", "") == server.firstName }
        assertEquals(server.birthDate, pref.getValue("BIRTH_DATE", ""))
        assertEquals(server.city, pref.getValue("USER_CITY", ""))
        assertEquals(server.stateCode, pref.getValue("USER_STATE_CODE", ""))
    }
}
