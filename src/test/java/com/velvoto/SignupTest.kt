/*
 * Reaches SignupActivity from Home through the login screen's register link. It fills the form,
 * picks a state and city from spinners and a birth date from the date picker, then checks the
 * one-time code step and the profile the server stored. Other tests step through the form's checks
 * in order and try an email that is already registered. They also sign up before a push token
 * exists and open the form in its profile mode with a stored state. pick() sets a spinner's
 * selection and idles the main looper so the selection listener runs before the next step.
 */
package com.velvoto

import Utils.PrefManager
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.velvoto.Activity.HomeActivity
import com.velvoto.Adapter.CustomSignupAdapter
import com.velvoto.Activity.LoginActivity
import com.velvoto.Activity.SignupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SignupTest : AppTest() {

    /** Home -> the guest's profile icon -> LoginActivity -> its register link, as a user gets there. */
    private fun signupScreen(): SignupActivity {
        val home = home()
        waitFor("dashboard") { home.findViewById<View>(R.id.cons_offers).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.imgprofileheader).performClick()
        // The intent Home started from the profile icon is fed to a real LoginActivity, so the
        // flow follows the app's own navigation instead of a hand-built intent.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        login.findViewById<View>(R.id.tvregister).performClick()
        val next = shadowOf(login).nextStartedActivity
        assertEquals(SignupActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(SignupActivity::class.java, next).setup().get()
    }

    private fun SignupActivity.fill(email: String) {
        findViewById<EditText>(R.id.edtfullname).setText("Nora")
        findViewById<EditText>(R.id.edtlastnamee).setText("Quist")
        findViewById<EditText>(R.id.edtemail).setText(email)
        findViewById<EditText>(R.id.edtphonenumber).setText("5550101")
        findViewById<EditText>(R.id.edtaddress).setText("1 Elm St")
        findViewById<EditText>(R.id.edtzipcode).setText("73301")
        findViewById<EditText>(R.id.edtpassword).setText("secret1")
    }

    private fun pick(spinner: Spinner, position: Int) {
        spinner.setSelection(position, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun signsUpVerifiesTheOtpAndLandsLoggedInOnHome() {
        val signup = signupScreen()
        val email = "nora${System.nanoTime()}@example.com"
        signup.fill(email)
        val states = signup.findViewById<Spinner>(R.id.edtstate)
        val cities = signup.findViewById<Spinner>(R.id.edtcity)
        assertEquals("Select", states.adapter.getItem(0))
        // The index of Texas is looked up, because position 0 holds the Select placeholder.
        pick(states, (0 until states.adapter.count).first { states.adapter.getItem(it) == "Texas" })
        // The city list is filled after a state is picked. With the blank first entry shown at the
        // end of this file, Texas gives four entries and position 2 is Houston.
        waitFor("cities of Texas") { cities.adapter != null && cities.adapter.count == 4 }
        pick(cities, 2)
        waitFor("city chosen") { signup.findViewById<EditText>(R.id.tvcity).text.toString() == "Houston" }

        signup.findViewById<View>(R.id.edtdob).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, so month 4 is May. The field then shows 1990-5-17, with
        // no zero padding.
        picker.updateDate(1990, 4, 17)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the date callback write the field before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1990-5-17", signup.findViewById<EditText>(R.id.edtdob).text.toString())

        signup.findViewById<View>(R.id.btnregister).performClick()
        waitFor("OTP dialog") { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.otp) != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog stays usable after the refusal, so the mailed code is typed into it next.
        dialog.findViewById<EditText>(R.id.otp).setText("000000x")
        dialog.findViewById<Button>(R.id.dialogYesBtn).performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "Invalid OTP" }  // the server checks it
        dialog.findViewById<EditText>(R.id.otp).setText(otpMailedTo(email))
        dialog.findViewById<Button>(R.id.dialogYesBtn).performClick()
        waitFor("Home") { shadowOf(signup).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(signup).nextStartedActivity.component!!.className)
        assertEquals("Registration Successful", ShadowToast.getTextOfLatestToast())
        val pref = PrefManager(app)
        assertTrue(pref.getValue("IsLogin", false))
        assertEquals(email, pref.getValue("EMAIL", ""))

        val profile = api().getprofiledata().execute().body()!!.result
        assertEquals("1990-5-17", profile.birthDate)
        assertEquals("Houston", profile.city)
        assertEquals("Texas", profile.state)
    }

    @Test
    fun fieldChecksAndAnEmailAlreadyRegistered() {
        val signup = signupScreen()
        val register = signup.findViewById<View>(R.id.btnregister)
        register.performClick()
        // The checks run in form order: an empty form stops at the first name, so each later
        // message needs every field before it filled.
        assertEquals("Please Enter Firstname", ShadowToast.getTextOfLatestToast())
        signup.fill("not-an-email")
        register.performClick()
        // The email is still malformed here, so the city message shows that the city check comes
        // before the email check.
        assertEquals("Please Enter City !", ShadowToast.getTextOfLatestToast())  // no state, so no city
        val states = signup.findViewById<Spinner>(R.id.edtstate)
        val cities = signup.findViewById<Spinner>(R.id.edtcity)
        // Position 1 is the first real state after the Select placeholder.
        pick(states, 1)
        waitFor("cities") { cities.adapter != null && cities.adapter.count > 1 }
        pick(cities, 1)
        register.performClick()
        assertEquals("Invalid Email Address !", ShadowToast.getTextOfLatestToast())
        signup.findViewById<EditText>(R.id.edtemail).setText("demo@patient.example")
        register.performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "Email already registered" }
        // A refused email opens no code dialog at all.
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<View>(R.id.otp) != null })
    }

    @Test
    fun beforeThePushTokenIsIssuedASignUpStillGoesOut() {
        // The check is that the code dialog still appears, which shows the sign-up request went
        // out without a push token.
        beforeThePushToken {
            val signup = signupScreen()
            signup.fill("tess${System.nanoTime()}@example.com")
            pick(signup.findViewById(R.id.edtstate), 1)
            val cities = signup.findViewById<Spinner>(R.id.edtcity)
            waitFor("cities") { cities.adapter != null && cities.adapter.count > 1 }
            pick(cities, 1)
            signup.findViewById<View>(R.id.btnregister).performClick()
            waitFor("OTP dialog") { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.otp) != null }
        }
    }

    /** The profile form of SignupActivity preselects the stored state and loads that state's cities. */
    @Test
    fun theProfileFormKeepsTheStoredState() {
        // The stored state name has to match a spinner item for it to be preselected.
        PrefManager(app).setValue("USER_STATE", "Texas")
        val states = api().homeScreenData().execute().body()!!.result.statelist
        val form = Robolectric.buildActivity(SignupActivity::class.java, Intent(app, SignupActivity::class.java)
            .putExtra("STATE", states).putExtra("SIGN_UP_CODE", "0")).setup().get()
        assertEquals("Texas", form.findViewById<Spinner>(R.id.edtstate).selectedItem)
        val cities = form.findViewById<Spinner>(R.id.edtcity)
        waitFor("cities") { cities.adapter != null && cities.adapter.count > 1 }
        // The city list starts with a blank entry, which is why Houston sits at index 2, the
        // position picked in the sign-up test.
        assertEquals(listOf("", "Austin", "Houston", "Dallas"), (cities.adapter as CustomSignupAdapter).citylist)
    }
}
