/*
 * Tests the Best Services screen reached from the dashboard, and ServicelistAdapter on its own.
 * The first test reads a row's name and price text, then opens and closes its description dialog.
 * It then taps the row and expects Apply for Finance, with that service's id and name as
 * arguments. The second binds a service built from JSON that has no description.
 */
package com.velvoto

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.Gson
import com.velvoto.Fragment.ApplyforFinancesFragment
import com.velvoto.Fragment.ServiceFragment
import com.velvoto.Fragment.ServicelistAdapter
import com.velvoto.ModelClass.ClinicServices.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class ServicesTest : AppTest() {

    @Test
    fun bestServicesDescriptionAndATapOpensApplyForFinance() {
        val home = home()
        waitFor("dashboard") { home.findViewById<View>(R.id.cons_offers).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.btnbestservice).performClick()
        waitFor("services") { home.findViewById<RecyclerView?>(R.id.servicelist)?.adapter != null }
        assertEquals("Best Services", home.findViewById<TextView>(R.id.tvheader_name).text.toString())
        val list = home.findViewById<RecyclerView>(R.id.servicelist)
        rows(list)
        // Six rows are expected to be laid out; getChildAt(3) is the fourth one.
        assertEquals(6, list.childCount)
        val row = list.getChildAt(3)
        assertEquals("Root Canal Treatment", row.findViewById<TextView>(R.id.offername).text.toString())
        assertEquals("Fees start from $ 950", row.findViewById<TextView>(R.id.tvminprice).text.toString())

        row.findViewById<View>(R.id.tv_service_viewmore).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // trim() allows for whitespace around the description text.
        assertEquals("Gentle root canal therapy that saves an infected tooth.",
            dialog.findViewById<TextView>(R.id.tvdescription).text.toString().trim())
        dialog.findViewById<View>(R.id.btncancledialog).performClick()
        assertFalse(dialog.isShowing)

        row.performClick()
        // Apply for Finance replaces the fragment in frame_container; no new activity is started.
        waitFor("apply for finance") { home.supportFragmentManager.findFragmentById(R.id.frame_container) is ApplyforFinancesFragment }
        assertEquals("Apply for Finance", home.findViewById<TextView>(R.id.tvheader_name).text.toString())
        val args = home.supportFragmentManager.findFragmentById(R.id.frame_container)!!.arguments!!
        // Comparing pairs checks id and name in one assertion. Both are read as Strings.
        assertEquals("4" to "Root Canal Treatment", args.getString("id") to args.getString("name"))
    }

    @Test
    fun aServiceWithoutDescriptionShowsNoneAndAnAnswerAfterLeavingIsDropped() {
        val home = home()
        // The JSON has no description key, so the dialog below has nothing to show.
        val adapter = ServicelistAdapter(listOf(Gson().fromJson("""{"service_name":"cleaning","service_price":"80"}""", Result::class.java)), home)
        val row = adapter.onCreateViewHolder(FrameLayout(home), 0)
        adapter.onBindViewHolder(row, 0)
        row.tv_service_viewmore.performClick()
        assertEquals("", ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.tvdescription).text.toString())
        leaveBeforeTheAnswer(home, ServiceFragment().apply {
            // Each of the three argument keys gets an empty serializable list.
            arguments = Bundle().apply { for (k in listOf("APP_FIN_OFFICE", "APP_FIN_SER", "STATE")) putSerializable(k, ArrayList<Any>()) }
        })
    }
}
