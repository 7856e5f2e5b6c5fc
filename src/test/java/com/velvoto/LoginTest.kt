/*
 * Drives LoginActivity against the real API with fresh accounts. It covers the one-time code
 * dialog, field errors, a wrong password, an unverified account, and a login made before a push
 * token exists. account() registers an email made unique by System.nanoTime(). For a verified
 * account it also logs in once with the mailed code under the "other-device" token. loginScreen()
 * starts LoginActivity with the dashboard's state list as the STATE extra, fills both fields and
 * clicks the button.
 */
package com.velvoto

import Utils.PrefManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.velvoto.Activity.HomeActivity
import com.velvoto.Activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    /** A new account, signed up through the API; verified means confirmed from another device. */
    private fun account(verified: Boolean): String {
        val email = "lee${System.nanoTime()}@example.com"
        val form = hashMapOf<String, Any>("email" to email, "password" to "pass123", "first_name" to "Lee",
            "last_name" to "Ray", "state" to "TX", "city" to "Austin", "dtoken" to "other-device", "ostype" to 0)
        api().registrationApp(form).execute()
        if (verified) api().loginUser(hashMapOf("email" to email, "password" to "pass123", "otp" to otpMailedTo(email),
            "first_attampt" to 1, "dtoken" to "other-device", "ostype" to 0)).execute()
        return email
    }

    /** LoginActivity as HomeActivity starts it, with the dashboard's states. */
    private fun loginScreen(email: String, password: String): LoginActivity {
        val states = api().homeScreenData().execute().body()!!.result.statelist
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(app, LoginActivity::class.java).putExtra("STATE", states)).setup().get()
        login.findViewById<EditText>(R.id.edtusername).setText(email)
        login.findViewById<EditText>(R.id.edtpassword).setText(password)
        login.findViewById<View>(R.id.btnregister).performClick()
        return login
    }

    private fun waitForToast(text: String) = waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun aNewDeviceAnswersTheOtpFirstThenTheKnownDeviceGoesStraightIn() {
        val email = account(verified = true)
        val login = loginScreen(email, "pass123")
        waitFor("OTP dialog") { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.otp) != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val otp = otpMailedTo(email)
        // The wrong code is whichever of two fixed codes differs from the mailed one, so the
        // refusal can't come from a chance match.
        dialog.findViewById<EditText>(R.id.otp).setText(if (otp == "000000") "111111" else "000000")
        dialog.findViewById<Button>(R.id.dialogYesBtn).performClick()
        waitForToast("Invalid OTP")  // the server refuses it
        // After the refusal the same dialog stays open, so the right code is typed into it next.
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.otp).setText(otp)
        dialog.findViewById<Button>(R.id.dialogYesBtn).performClick()
        waitFor("Home") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals("Successfully logged in", ShadowToast.getTextOfLatestToast())
        val pref = PrefManager(app)
        assertTrue(pref.getValue("IsLogin", false))
        assertEquals(email, pref.getValue("EMAIL", ""))
        assertEquals("Lee", api().getprofiledata().execute().body()!!.result.firstName)  // the stored token works

        val again = loginScreen(email, "pass123")
        waitFor("Home again") { shadowOf(again).peekNextStartedActivity() != null }
        // getShownDialogs still holds the first login's code dialog, so a count of one means the
        // second login opened no new one.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.otp) != null })  // no OTP this time
    }

    @Test
    fun emptyFieldsWrongPasswordAndAnUnverifiedAccountAreRefused() {
        val empty = loginScreen("", "")
        assertEquals(empty.getString(R.string.enter_email_address), empty.findViewById<EditText>(R.id.edtusername).error)
        val noPassword = loginScreen("demo@patient.example", "")
        // The expected message is read from the first activity's resources; any activity of the
        // app resolves the same string.
        assertEquals(empty.getString(R.string.enter_password), noPassword.findViewById<EditText>(R.id.edtpassword).error)

        val wrong = loginScreen("demo@patient.example", "wrong-one")
        waitForToast(wrong.getString(R.string.email_password_notmatch))
        // A null nextStartedActivity means no screen was started, so the refused login stays where
        // it is.
        assertNull(shadowOf(wrong).nextStartedActivity)

        val unverified = loginScreen(account(verified = false), "pass123")
        waitForToast(unverified.getString(R.string.verified_your_account))
        assertNull(shadowOf(unverified).nextStartedActivity)
        assertTrue(!PrefManager(app).getValue("IsLogin", false))
    }

    @Test
    fun beforeThePushTokenIsIssuedALoginStillGoesOut() {
        // Inside the block, only the code dialog showing up is checked: it shows the login request
        // still got an answer.
        beforeThePushToken {
            val email = account(verified = true)
            loginScreen(email, "pass123")
            waitFor("OTP dialog") { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.otp) != null }
        }
    }
}
