/*
 * Runs the apply-for-finance form end to end under Robolectric against StubServer, entering
 * through a logged-in patient's drawer entry, a tapped best service, and a guest's home-header
 * entry. Each test opens the form through click and form, which wait on the main looper until the
 * spinners are loaded. It then fills fields through edit and pick and reads the answer dialog
 * through submit. pending then asks the API for the stored requests, so the tests check what the
 * server recorded and not only what the screen showed. Logged-in tests use a fresh patient from
 * newPatient, so each one starts with an empty request list.
 */
package com.velvoto

import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Adapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.velvoto.Activity.HomeActivity
import com.velvoto.Fragment.ApplyforFinancesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Job 12: apply for finance from the drawer (a fresh logged-in patient) and from the home header (a guest). */
class ApplyForFinanceTest : AppTest() {



    /** Clicks [entry] once the dashboard (and a logged-in patient's stored profile) loaded. */
    private fun click(home: HomeActivity, entry: Int, loggedIn: Boolean) {
        // Waiting for USER_ZIPCODE to equal 78701, newPatient's default zipcode, makes sure the
        // stored profile has arrived before the form that copies it is opened; a guest skips this
        // wait.
        waitFor("dashboard") { home.findViewById<View>(R.id.cons_offers).visibility == View.VISIBLE &&
            (!loggedIn || Utils.PrefManager(app).getValue("USER_ZIPCODE", "") == "78701") }
        home.findViewById<View>(entry).performClick()
    }

    /** Answers the laid-out form. */
    private fun form(home: HomeActivity): View {
        // A selected view on the office spinner means its adapter was filled and laid out, so
        // entries and pick read the loaded offices and not an empty spinner.
        waitFor("the form") { (screen(home) as? ApplyforFinancesFragment)?.view?.findViewById<Spinner>(R.id.spnOffices)?.selectedView != null }
        return screen(home)!!.view!!
    }

    private fun openForm(home: HomeActivity, entry: Int, loggedIn: Boolean): View {
        click(home, entry, loggedIn)
        return form(home)
    }

    /** Opens About us and goes back: the form's view is made again by the same fragment. */
    private fun awayAndBack(home: HomeActivity): View {
        // About us replaces the form in frame_container, and the wait makes sure the form has left
        // the screen before the back press.
        home.findViewById<View>(R.id.btnaboutus).performClick()
        waitFor("about us") { screen(home) !is ApplyforFinancesFragment }
        home.onBackPressed()
        return form(home)
    }

    /**
     * Builds each item's view through the adapter, as the spinner would, and reads its text; every
     * item view must be a TextView or the cast throws.
     */
    private fun entries(spinner: Spinner): List<String> = spinner.adapter.let { a: Adapter -> List(a.count) { (a.getView(it, null, spinner) as TextView).text.toString() } }

    private fun pick(form: View, spinner: Int, position: Int) {
        form.findViewById<Spinner>(spinner).setSelection(position)
        // Waiting for the new position and then for a finished layout lets the form's reaction to
        // the choice, such as reloading the services, settle before the next step.
        waitFor("selection") { form.findViewById<Spinner>(spinner).selectedItemPosition == position }
        waitFor("layout") { !form.isLayoutRequested }
    }

    private fun edit(form: View, id: Int, text: String) = form.findViewById<EditText>(id).setText(text)

    /** Submits and answers the text of the dialog that follows. */
    private fun submit(form: View): String {
        // The dialog shown before the click is kept, so an older dialog is never taken for the
        // answer.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        form.findViewById<View>(R.id.btnapplyforfinaces).performClick()
        // Only a new dialog holding R.id.textView counts, which passes over the progress dialog:
        // it is an AlertDialog too but has no such view.
        fun shown(): Dialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== before && it.findViewById<TextView>(R.id.textView) != null }
        waitFor("answer dialog") { shown() != null }
        return shown()!!.findViewById<TextView>(R.id.textView).text.toString()
    }

    /** A logged-in patient's form: the fields that stay open, the terms, then the answer to submitting. */
    private fun applyAsPatient(form: View, amount: String): String {
        edit(form, R.id.edtssnno, "123-45-6789")
        edit(form, R.id.edtmonthlysalary, "4200")
        edit(form, R.id.edtrequestamount, amount)
        // performClick toggles the terms box, so calling this on a form that is already ticked
        // would untick it.
        form.findViewById<CheckBox>(R.id.checkBox).performClick()
        return submit(form)
    }

    /** The pending requests as office, service and amount: the service shows the id the stand-in received. */
    private fun pending() = api().getFinanceRequestList(2).execute().body()!!.result.map { Triple(it.officeName, it.serviceName, it.servicePrice) }

    @Test
    fun patientAppliesFromTheDrawerAndTheRequestIsPending() {
        val email = newPatient()
        login(email, "pw123456")
        val home = home()
        val form = openForm(home, R.id.tv_applyforfinance, true)
        // the stored profile fills the form and locks it
        assertEquals("Ada", form.findViewById<EditText>(R.id.edtfullname).text.toString())
        // Fields filled from the profile are disabled, so a logged-in patient cannot change them.
        assertFalse(form.findViewById<EditText>(R.id.edtfullname).isEnabled)
        assertEquals("Austin", form.findViewById<EditText>(R.id.tvcity).text.toString())
        assertEquals(listOf("Select", "Bright Smile Dental", "Harbor View Dental Care", "Maple Grove Family Dentistry"), entries(form.findViewById(R.id.spnOffices)))
        // Position 2 is Harbor View Dental Care, and after the pick the services list only the two
        // it offers, behind Select.
        pick(form, R.id.spnOffices, 2)
        assertEquals(listOf("Select", "Clear Aligners", "Root Canal Treatment"), entries(form.findViewById(R.id.spnservices)))
        pick(form, R.id.spnservices, 1)
        assertEquals(app.getString(R.string.apply_for_finance_successfully), applyAsPatient(form, "3800"))

        // Exactly one request is stored, with the office, service and amount chosen above.
        assertEquals(listOf(Triple("Harbor View Dental Care", "Clear Aligners", "3800")), pending())
        assertEquals("No Response", api().getFinanceRequestList(2).execute().body()!!.result[0].status)

        // a second opening lists the services behind one "Select"
        home.findViewById<View>(R.id.tv_applyforfinance).performClick()
        // Comparing against the first form's view makes the wait hold only for the view of the new
        // opening, not the one already read.
        waitFor("a second form") { screen(home).let { it is ApplyforFinancesFragment && it.view != null && it.view !== form } }
        assertEquals(listOf("Select", "Teeth Whitening", "Dental Implant", "Clear Aligners", "Root Canal Treatment", "Routine Cleaning",
            "Porcelain Crown"), entries(screen(home)!!.view!!.findViewById(R.id.spnservices)))
    }

    @Test
    fun aTappedBestServiceIsAppliedForAtItsOffice() {
        login(newPatient(), "pw123456")
        val home = home()
        click(home, R.id.btnbestservice, true)
        waitFor("services") { home.findViewById<RecyclerView?>(R.id.servicelist)?.adapter != null }
        rows(home.findViewById(R.id.servicelist))[3].performClick()   // Root Canal Treatment, offered by Harbor View Dental Care
        form(home)
        // The form is rebuilt after a trip to About us, checking that the tapped office and
        // service survive a new view as the only entries, with no Select.
        val form = awayAndBack(home)
        assertEquals(listOf("Harbor View Dental Care"), entries(form.findViewById(R.id.spnOffices)))
        assertEquals(listOf("Root Canal Treatment"), entries(form.findViewById(R.id.spnservices)))
        assertEquals(app.getString(R.string.apply_for_finance_successfully), applyAsPatient(form, "950"))
        assertEquals(listOf(Triple("Harbor View Dental Care", "Root Canal Treatment", "950")), pending())
    }

    @Test
    fun formChecksStopTheApplication() {
        login(newPatient(), "pw123456")
        val home = home()
        val form = openForm(home, R.id.tv_applyforfinance, true)
        // toast clicks apply and answers the latest toast, so each assertion reads the message
        // that click raised.
        fun toast(): String? { form.findViewById<View>(R.id.btnapplyforfinaces).performClick(); return ShadowToast.getTextOfLatestToast() }
        form.findViewById<View>(R.id.btnapplyforfinaces).performClick()
        // The checks run in order: SSN and salary report as field errors, then office, amount and
        // terms as toasts, and each one stops the application before the later ones.
        assertEquals("Please Enter SSN number", form.findViewById<EditText>(R.id.edtssnno).error.toString())
        edit(form, R.id.edtssnno, "123-45-6789")
        form.findViewById<View>(R.id.btnapplyforfinaces).performClick()
        assertEquals("Please Enter Monthly Salary", form.findViewById<EditText>(R.id.edtmonthlysalary).error.toString())
        edit(form, R.id.edtmonthlysalary, "4200")
        assertEquals("Please Select Office", toast())
        pick(form, R.id.spnOffices, 1)
        assertEquals("Please Enter Requested Amount", toast())
        edit(form, R.id.edtrequestamount, "900")
        assertEquals("Please accept Terms and condition", toast())
        form.findViewById<CheckBox>(R.id.checkBox).performClick()
        pick(form, R.id.spnOffices, 0)   // back to "Select" blocks it again
        assertEquals("Please Select Office", toast())
        // No check let a request through, so the patient's list stays empty.
        assertEquals(0, pending().size)
    }

    @Test
    fun citiesAnsweredAfterTheGuestLeftOrEmptyDoNotCrash() {
        val home = home()
        // pickState opens the form from the header as a guest and picks the state at position 2,
        // which sends the city request that the reply answers.
        fun pickState() = pick(openForm(home, R.id.tv_header_applayforfinances, false), R.id.spnstate, 2)
        // The first reply is an error body, whose Content-Length 16 is the length of
        // {"isError":true}. It arrives after the back press has taken the form away, so its
        // callback runs for a fragment that is no longer shown.
        answerLater("HTTP/1.1 200 OK\r\nContent-Length: 16\r\nConnection: close\r\n\r\n{\"isError\":true}", { pickState() }) { home.onBackPressed() }
        // The second reply is a 204 with no body while the form is still open, and the app answers
        // it with the something-went-wrong toast.
        answerLater("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n", { pickState() })
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun guestPicksStateAndLastCityAndApplies() {
        // The patient is made through the API but not stored in this device's preferences, so the
        // form opens as a guest.
        val email = newPatient()
        val home = home()
        openForm(home, R.id.tv_header_applayforfinances, false)
        // Going to About us and back first checks that a guest's rebuilt form still lists the
        // offices.
        val form = awayAndBack(home)
        edit(form, R.id.edtfullname, "Ada")
        edit(form, R.id.edtlastnamee, "Park")
        edit(form, R.id.edtphoneno, "5550107777")
        edit(form, R.id.edtemailid, email)
        edit(form, R.id.edtdateofbirth, "8/8/1988")
        edit(form, R.id.edtaddress, "5 Hill Street")
        edit(form, R.id.edtzipcode, "75201")
        assertEquals(listOf("Select", "Bright Smile Dental", "Harbor View Dental Care", "Maple Grove Family Dentistry"), entries(form.findViewById(R.id.spnOffices)))
        pick(form, R.id.spnOffices, 1)
        pick(form, R.id.spnservices, 2)
        edit(form, R.id.edtssnno, "123-45-6789")
        edit(form, R.id.edtmonthlysalary, "4200")
        edit(form, R.id.edtrequestamount, "350")
        form.findViewById<CheckBox>(R.id.checkBox).performClick()
        form.findViewById<View>(R.id.btnapplyforfinaces).performClick()
        // With every other field filled, the missing state is the check that stops this submit.
        assertEquals("Please Select state", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Select", "California", "Texas", "New York"), entries(form.findViewById(R.id.spnstate)))
        pick(form, R.id.spnstate, 2)
        // Waiting for four entries means the Texas answer has replaced the city list.
        waitFor("Texas cities") { form.findViewById<Spinner>(R.id.spncity).adapter?.count == 4 }
        // a blank first entry, then the state's cities from get_city
        assertEquals(listOf("", "Austin", "Houston", "Dallas"), entries(form.findViewById(R.id.spncity)))
        form.findViewById<Spinner>(R.id.spncity).setSelection(3)   // the app then reloads the list and selects the blank entry
        // The choice shows in tvcity even though the spinner itself goes back to the blank entry.
        waitFor("Dallas") { form.findViewById<EditText>(R.id.tvcity).text.toString() == "Dallas" }
        assertEquals(app.getString(R.string.apply_for_finance_successfully), submit(form))

        // Logging in with the e-mail the guest typed shows the request was filed under that
        // patient.
        login(email, "pw123456")
        assertEquals(listOf(Triple("Bright Smile Dental", "Dental Implant", "350")), pending())
    }
}
