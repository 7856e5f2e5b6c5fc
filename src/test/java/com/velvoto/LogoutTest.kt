/*
 * Tests the logout link on Home for a logged-in user. On success the stored login is cleared, Home
 * restarts as a cleared task in its guest layout, and the server refuses the old token. On failure
 * the server's text is shown and the login stays.
 */
package com.velvoto

import Utils.PrefManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.velvoto.Activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LogoutTest : AppTest() {


    @Test
    fun logoutClearsTheStoredDataAndOpensAGuestHome() {
        login()
        val pref = PrefManager(app)
        // The token is saved before logout so it can be put back later and tried against the
        // server.
        val token = pref.getValue("USER_TOKEN", "")!!
        val home = home()
        assertEquals("My Account", home.findViewById<TextView>(R.id.btnaccountsetting).text.toString())
        home.findViewById<View>(R.id.tvLogout).performClick()
        waitFor("new Home") { shadowOf(home).peekNextStartedActivity() != null }
        val next = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // A nonzero AND with FLAG_ACTIVITY_CLEAR_TASK means the flag is set, so the new Home
        // replaces the back stack.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("Logout Successful", ShadowToast.getTextOfLatestToast())
        assertFalse(pref.getValue("IsLogin", false))
        assertEquals("", pref.getValue("USER_TOKEN", ""))

        // The captured intent is started as a real activity to check the guest layout it produces.
        val guest = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        assertEquals(View.GONE, guest.findViewById<View>(R.id.img_profile_down_arrow).visibility)
        assertFalse(guest.findViewById<TextView>(R.id.btnaccountsetting).text.toString() == "My Account")

        pref.setValue("USER_TOKEN", token)
        assertEquals(401, api().getprofiledata().execute().code())  // the server revoked the token
    }

    @Test
    fun aFailedLogoutShowsTheServersTextAndKeepsTheLogin() {
        login()
        api().logoutUser().execute()  // the session ends elsewhere; the app still holds its token
        val home = home()
        home.findViewById<View>(R.id.tvLogout).performClick()
        // The check uses contains, so the server's message may hold more than the word
        // Unauthorized.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast()?.contains("Unauthorized") == true }
        assertNull(shadowOf(home).nextStartedActivity)
        assertTrue(PrefManager(app).getValue("IsLogin", false))
    }
}
