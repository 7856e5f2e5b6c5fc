/*
 * Exercises the clinic details screen, which is HomeActivity started with the extras a clinic list
 * menu sends. That screen shows a tabbed ClinicDetailsFragment whose child fragments are the
 * About, Offers, Services, Finance and Rating pages. The helpers build that intent from the
 * server's state list and find tab pages through the child fragment manager. They also advance the
 * main looper and draw a frame, so ViewPager scrolls settle before cards or counters are read.
 * Tests check each page against the seeded clinics, drive the finance form and reviews to the
 * server, and check that leaving, going back or recreating the screen mid-request does not break
 * it.
 */
package com.velvoto

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import backend.StubServer
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.Gson
import com.velvoto.Activity.HomeActivity
import com.velvoto.Adapter.ClinicOfferlistAdapter
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsAboutus
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsFinance
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsFragment
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsOffers
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsRating
import com.velvoto.Fragment.ClinicDetailsFragments.ClinicDetailsServices
import com.velvoto.ModelClass.ClinicDetailsData.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.Duration
import java.util.Locale

class ClinicDetailsTest : AppTest() {

    /** The extras CliniclistAdapter's menu sends. */
    private fun intent(code: String, officeId: Int, name: String): Intent {
        // The state list comes from the home-screen endpoint, so the STATE extra matches the one
        // the app would pass. execute() runs the call synchronously on the test thread.
        val states = api().homeScreenData().execute().body()!!.result.statelist
        return Intent(app, HomeActivity::class.java).putExtra("ACTIVITY_CODE", code)
            .putExtra("OFFICE_ID", officeId).putExtra("OFFICE_NAME", name).putExtra("STATE", states)
    }

    /** A HomeActivity started with the extras CliniclistAdapter's menu sends. */
    private fun details(code: String, officeId: Int, name: String): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, intent(code, officeId, name)).setup().get()

    /** The clinic's tabbed screen and its tab pages. */
    private fun tabs(home: HomeActivity) = screen(home) as ClinicDetailsFragment
    /**
     * The safe cast and orEmpty give an empty list while another screen is shown or before the
     * tabs exist, so waitFor can keep polling instead of throwing.
     */
    private fun pages(home: HomeActivity) = (screen(home) as? ClinicDetailsFragment)?.childFragmentManager?.fragments.orEmpty()

    /**
     * Reified T lets a page be picked by its class. The wait also requires a view, because the
     * pager can hold a page before inflating it.
     */
    private inline fun <reified T : Fragment> tab(home: HomeActivity): View {
        waitFor("tab ${T::class.simpleName}") { pages(home).any { it is T && it.view != null } }
        return pages(home).first { it is T }.view!!
    }

    /** One frame a second later: lets a smooth page scroll finish and be drawn. */
    private fun frame(home: HomeActivity) {
        // idleFor runs the main-looper tasks due within one simulated second, which covers a
        // smooth scroll. Drawing onto a 480x800 bitmap then forces layout and draw passes, so page
        // children and counters are current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        home.window.decorView.draw(Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)))
    }

    /** The Services tab's card for the service [name]. */
    private fun card(pager: ViewPager, name: String) = (0 until pager.childCount).map { pager.getChildAt(it) }.first { text(it, R.id.tvname) == name }

    /**
     * getLatestAlertDialog keeps returning the previous dialog until a new one is shown, so
     * notThis lets a caller skip one it already holds. The id picks the dialog by its content
     * view.
     */
    private fun latestDialogWith(id: Int, notThis: AlertDialog? = null): AlertDialog {
        waitFor("dialog") { ShadowAlertDialog.getLatestAlertDialog()?.let { it !== notThis && it.findViewById<View>(id) != null } == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun aboutShowsOwnerHoursRatingAndMapMarker() {
        val home = details("0", 1, "Bright Smile Dental")
        val about = tab<ClinicDetailsAboutus>(home)
        // The tab exists before its data arrives; a filled owner name marks the clinic answer as
        // bound.
        waitFor("clinic detail") { text(about, R.id.tvdrname).isNotEmpty() }
        assertEquals("Bright Smile Dental", home.findViewById<TextView>(R.id.tvheader_name).text.toString())
        assertEquals("Dr. Emily Carter", text(about, R.id.tvdrname))
        assertEquals("09:00 AM - 06:00 PM", text(about, R.id.tvtimeone))
        assertEquals("10:00 AM - 02:00 PM", text(about, R.id.tvtimetwo))
        // A closed day reads "Closed " with a trailing space, and it is compared exactly.
        assertEquals("Closed ", text(about, R.id.tvtimethree))
        // The expected average is read from the API, and the 0.05 tolerance absorbs float rounding
        // in the bar.
        val avg = api().getClinicDetails(1).execute().body()!!.result.avgRatig!!.toFloat()
        assertEquals(avg, about.findViewById<RatingBar>(R.id.crating).rating, 0.05f)
        val fragment = pages(home).first { it is ClinicDetailsAboutus }
        val map = fragment.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map fragment's view here is a TextView holding marker text, so the marker is checked
        // by its title and coordinates.
        assertTrue((map.view as TextView).text.contains("Marker: Bright Smile Dental (34.0522, -118.2437)"))
    }

    @Test
    fun unknownOfficeShowsNoDataOnAboutAndOffers() {
        val home = details("0", 999, "Gone Dental")
        val about = tab<ClinicDetailsAboutus>(home)
        val offers = tab<ClinicDetailsOffers>(home)
        waitFor("no data") { about.findViewById<View>(R.id.tvnodata).visibility == View.VISIBLE }
        assertEquals(View.GONE, about.findViewById<View>(R.id.ll_one).visibility)
        waitFor("no offers") { offers.findViewById<View>(R.id.tvnooffer).visibility == View.VISIBLE }

        // A clinic answered without a position shows its marker at 0,0.
        val fragment = pages(home).first { it is ClinicDetailsAboutus }
        // Gson builds a Result with only owner set and lat explicitly null; every other field
        // takes Gson's default.
        val result = Gson().fromJson("{\"owner\": \"Dr. Lee\", \"lat\": null}", Result::class.java)
        // setAboutUsData is private, so reflection with isAccessible calls it directly with that
        // Result, without any request.
        ClinicDetailsAboutus::class.java.getDeclaredMethod("setAboutUsData", Result::class.java)
            .apply { isAccessible = true }.invoke(fragment, result)
        // With no latitude the marker sits at 0.0, 0.0 and still takes the office name from the
        // intent.
        waitFor("marker") { (fragment.childFragmentManager.findFragmentById(R.id.map)!!.view as TextView).text.contains("Marker: Gone Dental (0.0, 0.0)") }
    }

    @Test
    fun tabsShowAgainAfterBackAndApplyWorksAfterRecreation() {
        // The controller is kept so the same activity can be recreated later in the test.
        val controller = Robolectric.buildActivity(HomeActivity::class.java, intent("1", 1, "Bright Smile Dental")).setup()
        val home = controller.get()
        waitFor("about") { home.findViewById<TextView>(R.id.tvdrname)?.text?.isNotEmpty() == true }
        // Leaves the clinic screen for the clinic list, so that Back can be tested.
        home.findViewById<View>(R.id.btnselectclinic).performClick()
        waitFor("clinic list") { screen(home) !is ClinicDetailsFragment }
        home.onBackPressed()
        // tabs casts without a check, so this relies on the clinic screen being on top again. A
        // null text becomes "null" through toString and the wait keeps polling.
        waitFor("about again") { tabs(home).view?.findViewById<TextView>(R.id.tvdrname)?.text.toString() == "Dr. Emily Carter" }

        // Recreated, Back twice returns to the restored clinic screen, whose services tab still applies.
        val again = controller.recreate().get()
        again.onBackPressed()
        // Home answers first (a guest's profile request fails with a dialog).
        waitFor("home") { again.findViewById<View>(R.id.cons_offers)?.visibility == View.VISIBLE &&
            ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.btnok) != null }
        again.onBackPressed()
        // A non-null viewPager marks the restored fragment's view as rebuilt.
        waitFor("restored screen") { (screen(again) as? ClinicDetailsFragment)?.viewPager != null }
        // Moves the outer pager to page 2 before the Services page is looked up, so that page's
        // cards can be laid out by frame.
        tabs(again).viewPager!!.currentItem = 2
        val pager = tab<ClinicDetailsServices>(again).findViewById<ViewPager>(R.id.viewPager)
        waitFor("services") { pager.adapter != null }
        frame(again)
        // Apply for finance on a service card switches the outer pager to page 3, which is checked
        // next.
        card(pager, "Dental Implant").findViewById<View>(R.id.tvapplyforfinance).performClick()
        assertEquals(3, tabs(again).viewPager!!.currentItem)
    }

    @Test
    fun tabsLeftBeforeTheirAnswersComeDoNotCrash() {
        // StubServer's private static LOCK is read by reflection (get(null), because it is static)
        // and held below while each activity is built and left.
        val lock = StubServer::class.java.getDeclaredField("LOCK").apply { isAccessible = true }.get(null)
        val intents = listOf("1", "3").map { intent(it, 999, "Gone Dental") }
        // The stand-in answers late (no such clinic), or a server that never answers closes.
        for (late in listOf(true, false)) for (intent in intents) {
            // Port 0 makes the OS pick a free port. The socket is bound and listening but nothing
            // accepts, so requests sent to it get no reply.
            val silent = ServerSocket(0)
            // The base URL property is set before each activity is built, pointing either at a
            // freshly started StubServer or at the silent socket's port.
            System.setProperty("velvoto.base_url", if (late) StubServer.start() else "http://127.0.0.1:${silent.localPort}/api/")
            synchronized(lock) {
                val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
                // Waits until all three tab pages have views, then leaves at once, before their
                // answers arrive.
                waitFor("three tabs") { pages(home).count { it.view != null } == 3 }
                home.onBackPressed()
            }
            // Closing the socket drops the connections still pending.
            silent.close()
            // Fifty rounds of idling the main looper with 20 ms sleeps (about one second) let late
            // answers or failures reach the fragments that were left; a crash there fails the
            // test.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }
    }

    @Test
    fun offersListDescriptionOfferDialogAndApply() {
        val home = details("1", 2, "Harbor View Dental Care")
        val offers = tab<ClinicDetailsOffers>(home)
        val list = offers.findViewById<RecyclerView>(R.id.rvofferlist)
        waitFor("offers") { list.adapter != null }
        val row = rows(list).single()
        assertEquals("Aligner Starter Plan", text(row, R.id.tvoffername))
        assertEquals("Start your clear aligner", text(row, R.id.tvminprice))

        row.findViewById<View>(R.id.tv_viewmore).performClick()
        // View more opens a dialog with the full description; trim drops the whitespace around it.
        val description = latestDialogWith(R.id.tvdescription)
        assertEquals("A lower first payment for new aligner patients.", text(description.window!!.decorView, R.id.tvdescription).trim())

        // The menu opens the offer dialog, which is found by its end-date field.
        row.findViewById<View>(R.id.btnmenu).performClick()
        val offer = latestDialogWith(R.id.tvoffersenddate).window!!.decorView
        assertEquals("2030-12-31", text(offer, R.id.tvoffersenddate))
        assertEquals("$ 2000", text(offer, R.id.tvminamount))
        assertEquals("10 %", text(offer, R.id.tvdiscount))

        row.findViewById<View>(R.id.btnappfinance).performClick()
        // nextStartedActivity returns the intent the apply button started, carrying ACTIVITY_CODE
        // "3" and this office's id.
        val next = shadowOf(home).nextStartedActivity
        assertEquals("3", next.getStringExtra("ACTIVITY_CODE"))
        assertEquals(2, next.getIntExtra("OFFICE_ID", 0))

        // An offer with a short description lists as well.
        val loaded = list.adapter as ClinicOfferlistAdapter
        // copy keeps the loaded offer and replaces only its description.
        val short = loaded.clinicofferList!![0].copy(description = "Free checkup")
        // A fresh adapter is built from the loaded adapter's statelist, office 2 and its name, and
        // bound directly, without a request.
        list.adapter = ClinicOfferlistAdapter(listOf(short), loaded.statelist, 2, "Harbor View Dental Care", home)
        assertEquals("Free checkup", text(rows(list).single(), R.id.tvminprice).trim())
    }

    @Test
    fun servicesPagerCountsArrowsAndApply() {
        val home = details("2", 1, "Bright Smile Dental")
        val services = tab<ClinicDetailsServices>(home)
        val pager = services.findViewById<ViewPager>(R.id.viewPager)
        waitFor("services") { pager.adapter != null }
        frame(home)
        // The counter is 1-based: "position of count".
        assertEquals("1 of 2", text(services, R.id.tvPosCount))
        services.findViewById<View>(R.id.imgright).performClick()
        frame(home)
        assertEquals("2 of 2", text(services, R.id.tvPosCount))
        // A right click on the last page keeps item 1 (the second page), so the pager does not
        // wrap around.
        services.findViewById<View>(R.id.imgright).performClick()
        frame(home)
        assertEquals(1, pager.currentItem)
        services.findViewById<View>(R.id.imgleft).performClick()
        frame(home)
        assertEquals("1 of 2", text(services, R.id.tvPosCount))

        // card searches the pager's laid-out children by tvname, so this relies on the frame drawn
        // above.
        val card = card(pager, "Teeth Whitening")
        assertEquals("$ 350", text(card, R.id.tvprice))
    }

    @Test
    fun financeForGuestFromServiceApplyLastCityMaleAndApply() {
        // newPatient returns the new patient's email. The form is filled as a guest, and login
        // happens only at the end.
        val email = newPatient()
        val home = details("2", 1, "Bright Smile Dental")
        val services = tab<ClinicDetailsServices>(home)
        val pager = services.findViewById<ViewPager>(R.id.viewPager)
        waitFor("services") { pager.adapter != null }
        frame(home)
        // Applying on Dental Implant moves to page 3, and the finance form then preselects that
        // service.
        card(pager, "Dental Implant").findViewById<View>(R.id.tvapplyforfinance).performClick()
        val tabs = home.supportFragmentManager.fragments.first { it is ClinicDetailsFragment } as ClinicDetailsFragment
        assertEquals(3, tabs.viewPager!!.currentItem)
        val form = tab<ClinicDetailsFinance>(home)
        frame(home)
        waitFor("the applied service") { form.findViewById<Spinner>(R.id.spnservices).selectedItem == "Dental Implant" }
        val apply = form.findViewById<Button>(R.id.btnapplyforfinaces)
        // With every field empty, validation stops at the first name.
        apply.performClick()
        assertEquals("Please Enter First Name", ShadowToast.getTextOfLatestToast())

        mapOf(R.id.edtfullname to "Gina", R.id.edtlastnamee to "Park", R.id.edtphoneno to "5550109999",
            R.id.edtaddress to "1 Main St", R.id.edtemailid to email,
            R.id.edtdateofbirth to "1991-5-6", R.id.edtzipcode to "95814", R.id.edtssnno to "123456789",
            R.id.edtmonthlysalary to "4000", R.id.edtrequestamount to "900")
            .forEach { (id, value) -> form.findViewById<EditText>(id).setText(value) }
        // Ticking terms lets the next apply get past the earlier checks to the missing state.
        val terms = form.findViewById<CheckBox>(R.id.checkBox).apply { performClick() }
        apply.performClick()
        assertEquals("Please Select state", ShadowToast.getTextOfLatestToast())
        // Unticks terms again, which later makes the terms message the last one left.
        terms.performClick()

        val states = form.findViewById<Spinner>(R.id.spnstate)
        // California sits at index 1 and is selected next; its cities then load as four entries.
        assertEquals("California", states.adapter.getItem(1))
        states.setSelection(1)
        val cities = form.findViewById<Spinner>(R.id.spncity)
        waitFor("cities") { cities.adapter?.count == 4 }
        // A city typed and confirmed stays, whatever the keyboard's action.
        val city = form.findViewById<EditText>(R.id.tvcity).apply { shadowOf(home).setCurrentFocus(this); setText("fresno") }
        city.onEditorAction(EditorInfo.IME_ACTION_NEXT)
        city.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor("typed city") { city.text.toString() == "Fresno" }
        // Picking city index 3 replaces the typed city with Sacramento.
        cities.setSelection(3)
        waitFor("city picked") { form.findViewById<EditText>(R.id.tvcity).text.toString() == "Sacramento" }

        val male = form.findViewById<RadioButton>(R.id.btnmale)
        val female = form.findViewById<RadioButton>(R.id.btnfemale)
        // The radio buttons exclude each other, and the checked one takes colorPrimary.
        female.performClick()
        assertTrue(female.isChecked)
        male.performClick()
        assertTrue(male.isChecked)
        assertFalse(female.isChecked)
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), male.currentTextColor)

        // With the form filled, state picked and terms unticked, the only failure left is the
        // terms message.
        apply.performClick()
        assertEquals("Please Accept Terms and Condtions", ShadowToast.getTextOfLatestToast())
        terms.performClick()
        apply.performClick()
        val done = latestDialogWith(R.id.btnok)
        // The dialog's text is filled only after the server answers, so the wait is for non-empty
        // text.
        waitFor("applied") { text(done.window!!.decorView, R.id.textView).isNotEmpty() }
        assertEquals("Your finance application has been sent successfully.", text(done.window!!.decorView, R.id.textView))
        // Logs in with newPatient's password so the finance requests can be read as that patient.
        login(email, "pw123456")
        assertEquals(listOf("Dental Implant"), api().getFinanceRequestList(2).execute().body()!!.result.map { it.serviceName })
    }

    @Test
    fun ratingsAddThenEditAReviewAndTheAverageFollows() {
        login(newPatient(mapOf("first_name" to "Rita", "last_name" to "Rowe")), "pw123456")

        val home = details("4", 3, "Maple Grove Family Dentistry")
        val ratings = tab<ClinicDetailsRating>(home)
        val average = ratings.findViewById<TextView>(R.id.txtProgress)
        val count = ratings.findViewById<TextView>(R.id.tvrating)
        val before = api().getClinicRatinglist(3).execute().body()!!.result.totalReviews
        waitFor("ratings") { count.text.toString() == "Based on recent $before reviews" }
        // Uses "#.#" with US symbols, so a dot separates the decimals and rounding is HALF_EVEN:
        // 3.25 becomes "3.2", and 4.0 becomes "4".
        fun serverAverage() = DecimalFormat("#.#", DecimalFormatSymbols(Locale.US))
            .format(api().getClinicRatinglist(3).execute().body()!!.result.avgRating.toDouble())

        val ids = listOf(R.id.staffrating, R.id.pricerating, R.id.moneyrating, R.id.servicerating)
        // The first dialog is filled and then cancelled; nothing is sent, which is why the count
        // later rises by only one.
        ratings.findViewById<View>(R.id.btnsddtrview).performClick()
        val cancelled = latestDialogWith(R.id.btnsubmit)
        ids.forEach { cancelled.findViewById<RatingBar>(it).rating = 3f }
        cancelled.cancel()
        ratings.findViewById<View>(R.id.btnsddtrview).performClick()
        // Passing cancelled makes the wait skip that dialog and take the new one.
        val add = latestDialogWith(R.id.btnsubmit, cancelled)
        val bars = ids.map { add.findViewById<RatingBar>(it) }
        // Only three of the four bars are rated, which gives the minimum-rating message.
        bars.take(3).forEach { it.rating = 1f }
        add.findViewById<EditText>(R.id.edtreview).setText("Short review 1")
        add.findViewById<View>(R.id.btnsubmit).performClick()
        assertEquals("Enter minimum 1 rating", ShadowToast.getTextOfLatestToast())
        bars[3].rating = 1f
        add.findViewById<View>(R.id.btnsubmit).performClick()
        // "Short review 1" has 14 characters, one under the 15 required.
        assertEquals("Enter minimum 15 character", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.edtreview).setText("Long wait and rushed visit")
        add.findViewById<View>(R.id.btnsubmit).performClick()
        // The count rising by one marks the added review as reloaded.
        waitFor("review added") { count.text.toString() == "Based on recent ${before + 1} reviews" }
        assertEquals("Rating added successfully", ShadowToast.getTextOfLatestToast())
        val afterAdd = serverAverage()
        assertEquals(afterAdd, average.text.toString())

        // The same button now opens the patient's own review, prefilled for editing.
        ratings.findViewById<View>(R.id.btnsddtrview).performClick()
        val edit = latestDialogWith(R.id.btnsubmit, add)
        assertEquals(1f, edit.findViewById<RatingBar>(R.id.staffrating).rating)
        assertEquals("Long wait and rushed visit", edit.findViewById<EditText>(R.id.edtreview).text.toString())
        ids.forEach { edit.findViewById<RatingBar>(it).rating = 5f }
        edit.findViewById<EditText>(R.id.edtreview).setText("Second visit was far better")
        edit.findViewById<View>(R.id.btnsubmit).performClick()
        // The average changes, but the count stays at before + 1, because editing replaces the
        // review.
        waitFor("average follows") { average.text.toString() != afterAdd }
        assertEquals(serverAverage(), average.text.toString())
        assertEquals("Based on recent ${before + 1} reviews", count.text.toString())
        // checkRating answers the logged-in patient's own rating, whose staffRating is a string.
        val mine = api().checkRating(3).execute().body()!!.result
        assertEquals("5" to "Second visit was far better", mine.staffRating to mine.review)
    }
}
