/*
 * Exercises the profile form against the stub API with a freshly registered patient, so each test
 * starts from known stored values. The first test edits fields and switches state so a new city
 * list is fetched. It then saves and checks the result three ways: preferences, the relaunched
 * HomeActivity's name, and the server profile. The second walks the validation messages one field
 * at a time. The third opens the form in sign-up mode with a state list passed in.
 */
package com.velvoto

import Utils.PrefManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.velvoto.Activity.HomeActivity
import com.velvoto.Fragment.EditProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Job 6: a fresh patient (Eve Stone, Los Angeles, California) edits the profile from the drawer. */
class EditProfileTest : AppTest() {


    /** Signs up and verifies a fresh patient through the API, then logs in as the app does. */
    private fun freshPatient(): String {
        // The fields describe a California patient, which openForm relies on when it waits for the
        // CA state code and the stored city.
        val email = newPatient(mapOf("first_name" to "Eve", "last_name" to "Stone", "mobile" to "5550109999", "gender" to "1",
            "birth_date" to "1991-05-06", "address" to "1 Oak Road", "state" to "CA", "city" to "Los Angeles", "zipcode" to "90012"))
        login(email, "pw123456")
        return email
    }

    /** Home with the dashboard and the stored profile loaded, then the drawer's edit icon: answers the form once its city shows. */
    private fun openForm(home: HomeActivity): View {
        // The wait needs the stored state code as well as the offers block, so the tap happens
        // only once this patient's profile preferences are there.
        waitFor("dashboard and profile") { home.findViewById<View>(R.id.cons_offers).visibility == View.VISIBLE && PrefManager(app).getValue("USER_STATE_CODE", "") == "CA" }
        home.findViewById<View>(R.id.img_edit).performClick()
        waitFor("the stored city") { (screen(home) as? EditProfileFragment)?.view?.findViewById<EditText>(R.id.tvcity)?.text.toString() == "Los Angeles" }
        return screen(home)!!.view!!
    }

    private fun edit(form: View, id: Int, text: String) = form.findViewById<EditText>(id).setText(text)

    private fun city(form: View) = form.findViewById<EditText>(R.id.tvcity).text.toString()

    @Test
    fun editedProfileIsStoredShownAndHeldByTheServer() {
        freshPatient()
        val home = home()
        val form = openForm(home)
        assertEquals("Eve", form.findViewById<EditText>(R.id.edtfullname).text.toString())
        assertEquals("California", form.findViewById<Spinner>(R.id.edtstate).selectedItem)
        edit(form, R.id.edtfullname, "Evelyn")
        edit(form, R.id.edtaddress, "9 Ranch Road")
        // The male button gives gender 0, as both the saved preference and the server's gender
        // field below show.
        form.findViewById<View>(R.id.btnmale).performClick()
        // another state: its cities come from get_city, the old city no longer fits, then one of the new ones is picked
        form.findViewById<Spinner>(R.id.edtstate).setSelection(1)
        waitFor("Texas cities") { city(form) == "Select" }
        // The city adapter's first entry renders empty, so entries are read through getView text;
        // Houston at index 2 is then picked.
        assertEquals(listOf("", "Austin", "Houston", "Dallas"), form.findViewById<Spinner>(R.id.edtcity).adapter.let { a -> List(a.count) { (a.getView(it, null, null) as TextView).text.toString() } })
        form.findViewById<Spinner>(R.id.edtcity).setSelection(2)
        waitFor("Houston") { city(form) == "Houston" }

        form.findViewById<View>(R.id.btnregister).performClick()
        waitFor("saved") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.successfully_updated) }
        val pref = PrefManager(app)
        assertEquals(listOf("Evelyn", "9 Ranch Road", "Houston", "Texas", "0"),
            listOf("FIRST_NAME", "USER_ADDRESS", "USER_CITY", "USER_STATE", "GENDER").map { pref.getValue(it, "") })
        // Saving starts HomeActivity again. Building that intent shows the drawer name made from
        // the new first name and the unchanged last name.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        val again = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        assertEquals("Evelyn Stone", again.findViewById<TextView>(R.id.tv_username).text.toString())

        // The server copy must match too, with the state code TX set from the chosen state and
        // gender held as the string 0.
        val held = api().getprofiledata().execute().body()!!.result
        assertEquals(listOf("Evelyn", "9 Ranch Road", "Houston", "Texas", "TX", "0"),
            listOf(held.firstName, held.address, held.city, held.state, held.stateCode, held.gender))
    }

    @Test
    fun fieldChecksStopTheUpdate() {
        freshPatient()
        val home = home()
        val form = openForm(home)
        // save clicks the button and returns the latest toast, which would still be the previous
        // message if this click showed none.
        fun save(): String? { form.findViewById<View>(R.id.btnregister).performClick(); return ShadowToast.getTextOfLatestToast() }
        form.findViewById<EditText>(R.id.tvcity).onEditorAction(EditorInfo.IME_ACTION_NEXT)  // the keyboard's Next: no key event
        edit(form, R.id.edtfullname, "")
        // Each field is restored before the next one is broken, so every message comes from one
        // failing check.
        assertEquals("Enter  Firstname !", save())
        edit(form, R.id.edtfullname, "Evelyn")
        edit(form, R.id.edtaddress, "")
        assertEquals("Enter Address !", save())
        edit(form, R.id.edtaddress, "9 Ranch Road")
        edit(form, R.id.edtemail, "not-an-email")
        assertEquals("Invalid Email Address !", save())
        edit(form, R.id.edtemail, "eve@patient.example")
        // a state whose cities do not hold the stored one leaves no city until one is picked
        form.findViewById<Spinner>(R.id.edtstate).setSelection(2)
        waitFor("New York cities") { city(form) == "Select" }
        assertEquals("Please Enter City !", save())
        // Draining the looper lets any queued update run, so the unchanged first name on the
        // server shows the refused saves sent nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Eve", api().getprofiledata().execute().body()!!.result.firstName)
    }

    @Test
    fun signUpFormAsksForAStateThenSavesItsPresetBirthDateAndGender() {
        freshPatient()
        val home = home()
        val states = api().homeScreenData().execute().body()!!.result.statelist
        // SIGN_UP_CODE 1 opens the form in sign-up mode, and the STATE list taken from the home
        // data fills the state spinner behind a leading Select entry.
        home.setFragment(EditProfileFragment().apply { arguments = Bundle().apply { putString("SIGN_UP_CODE", "1"); putSerializable("STATE", states) } })
        waitFor("sign-up form") { (screen(home) as? EditProfileFragment)?.view != null }
        val form = screen(home)!!.view!!
        val state = form.findViewById<Spinner>(R.id.edtstate)
        assertEquals(listOf("Select", "California", "Texas", "New York"), List(state.adapter.count) { state.adapter.getItem(it) })
        for ((id, text) in listOf(R.id.edtfullname to "Eve", R.id.edtlastname to "Stone", R.id.edtemail to "eve@patient.example",
                R.id.edtphonenumber to "5550109999", R.id.edtaddress to "1 Oak Road", R.id.edtzip to "78701")) edit(form, id, text)
        // a city typed with no state picked
        val typed = form.findViewById<EditText>(R.id.tvcity).apply { setText("Austin") }
        // The typed city gets focus and is confirmed with Done, and Austin ends up as the saved
        // city without being picked from the spinner.
        shadowOf(home).setCurrentFocus(typed)
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE)
        form.findViewById<View>(R.id.btnregister).performClick()
        assertEquals("Enter State !", ShadowToast.getTextOfLatestToast())

        state.setSelection(2)
        // Four entries are the three Texas cities plus the leading blank one.
        waitFor("Texas cities") { form.findViewById<Spinner>(R.id.edtcity).adapter?.count == 4 }
        form.findViewById<View>(R.id.btnregister).performClick()
        waitFor("saved") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.successfully_updated) }
        val held = api().getprofiledata().execute().body()!!.result
        // Birth date and gender were never entered, so the saved values are the form's presets:
        // today's date as yyyy-MM-dd and gender 0.
        assertEquals(listOf(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()), "0", "Austin", "TX"),
            listOf(held.birthDate, held.gender, held.city, held.stateCode))
    }
}
