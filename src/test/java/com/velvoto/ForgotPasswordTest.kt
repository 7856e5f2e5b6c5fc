/*
 * Runs the password reset through LoginActivity against the stub server. account registers a
 * unique address directly through the API. askForOtp opens the forgot-password dialog and submits
 * an address. mailedOtp waits for the sent toast and reads the code from the stub's mail log, and
 * sendNewPassword fills the OTP dialog. accepted probes with a direct login, where only a
 * successful reply flagged isError counts as refusal.
 */
package com.velvoto

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import backend.StubServer
import com.velvoto.Activity.LoginActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class ForgotPasswordTest : AppTest() {

    private fun account(): String {
        // System.nanoTime makes each address new, so no account from an earlier test can match it.
        val email = "kim${System.nanoTime()}@example.com"
        api().registrationApp(hashMapOf("email" to email, "password" to "old-pass", "first_name" to "Kim",
            "state" to "TX", "dtoken" to "other-device", "ostype" to 0)).execute()
        return email
    }

    /** The server takes [password] (an unverified account is then only asked to verify). */
    private fun accepted(email: String, password: String) =
        !api().loginUser(hashMapOf("email" to email, "password" to password, "dtoken" to "other-device", "ostype" to 0))
            .execute().let { it.isSuccessful && it.body()!!.isError }

    /** Opens the forgot-password dialog on the login screen and sends [email]. */
    private fun askForOtp(email: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(app, LoginActivity::class.java).putExtra("STATE", ArrayList<Any>())).setup().get()
        login.findViewById<View>(R.id.tvforgotpassword).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.mail).setText(email)
        dialog.findViewById<Button>(R.id.dialogYesBtn).performClick()
        return login
    }

    private fun sendNewPassword(email: String, otp: String, password: String) {
        // The OTP dialog is found by its edtotp field, which the forgot-password dialog lacks.
        waitFor("OTP dialog") { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(R.id.edtotp) != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.dedtmobilenumber).setText(email)
        dialog.findViewById<EditText>(R.id.edtotp).setText(otp)
        dialog.findViewById<EditText>(R.id.edtpasswords).setText(password)
        dialog.findViewById<Button>(R.id.buttonSignIn).performClick()
    }

    private fun mailedOtp(email: String): String {
        waitFor("OTP sent") { ShadowToast.getTextOfLatestToast() == "OTP send successfully" }
        // The stub keeps each mail as text; the newest reset mail to this address is taken, and
        // its last six characters are the OTP.
        return StubServer.mails.last { it.startsWith("MAIL to $email: your password reset") }.takeLast(6)
    }

    @Test
    fun theMailedOtpSetsANewPassword() {
        val email = account()
        askForOtp(email)
        val otp = mailedOtp(email)
        sendNewPassword(email, otp, "new-pass")
        waitFor("changed") { ShadowToast.getTextOfLatestToast() == "Password changed successfully" }
        // A successful change closes the dialog, while a refused OTP leaves it showing, as the
        // other test checks.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertTrue(accepted(email, "new-pass"))
        assertFalse(accepted(email, "old-pass"))
    }

    @Test
    fun anUnknownEmailOrAWrongOtpIsRefused() {
        askForOtp("nobody${System.nanoTime()}@example.com")
        waitFor("unknown") { ShadowToast.getTextOfLatestToast() == "Email does not match with our records" }

        val email = account()
        askForOtp(email)
        val otp = mailedOtp(email)
        // The wrong code is picked from two fixed values so that it can never equal the mailed
        // one.
        sendNewPassword(email, if (otp == "000000") "111111" else "000000", "new-pass")
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "Invalid otp" }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // The refused reset must leave the new password unaccepted.
        assertFalse(accepted(email, "new-pass"))
    }
}
