/*
 * Checks the drawer's information pages. loadedHome waits for the dashboard. The open extension
 * clicks a drawer button, drains the main looper and returns whatever the frame container then
 * holds. About Us is opened twice, before and after its stored picture value is blanked, to reach
 * both the description and the not-available branch. Contact Us is checked through the shadow
 * WebView's last loaded URL and its callbacks. The privacy and partner buttons start activities
 * whose intents are replayed with Robolectric so their WebViews can be inspected.
 */
package com.velvoto

import Utils.PrefManager
import android.app.ProgressDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.velvoto.Activity.BecomePartner
import com.velvoto.Activity.HomeActivity
import com.velvoto.Activity.PrivacyActivity
import com.velvoto.Fragment.AboutusFragment
import com.velvoto.Fragment.ContactUs
import com.velvoto.Fragment.PrivacyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DrawerScreensTest : AppTest() {
    private fun loadedHome(): HomeActivity {
        val home = home()
        waitFor("dashboard") { home.findViewById<View>(R.id.cons_offers).visibility == View.VISIBLE }
        return home
    }

    /**
     * Idling the main looper runs the posted work from the click before the lookup. The !! makes a
     * button that puts no fragment in the frame fail here with a NullPointerException.
     */
    private fun HomeActivity.open(item: Int): android.support.v4.app.Fragment {
        findViewById<View>(item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentById(R.id.frame_container)!!
    }

    @Test
    fun aboutUsShowsTheStoredPageOrNotAvailable() {
        val home = loadedHome()
        val about = home.open(R.id.btnaboutus) as AboutusFragment
        assertEquals(home.getString(R.string.about_us), home.findViewById<TextView>(R.id.tvheader_name).text.toString())
        val text = about.view!!.findViewById<TextView>(R.id.aboutusdescription)
        assertEquals(View.VISIBLE, text.visibility)
        assertTrue(text.text.startsWith("Our network partners with local clinics"))
        assertEquals(View.GONE, about.view!!.findViewById<View>(R.id.tvnotavailable).visibility)

        PrefManager(app).setValue("ABOUTUS_IMAGE", "")  // no stored page picture
        // This second open reads the blanked value, so the description is hidden and the
        // not-available label is shown in its place.
        val none = home.open(R.id.btnaboutus) as AboutusFragment
        assertEquals(View.VISIBLE, none.view!!.findViewById<View>(R.id.tvnotavailable).visibility)
        assertEquals(View.GONE, none.view!!.findViewById<View>(R.id.aboutusdescription).visibility)
    }

    @Test
    fun contactPrivacyAndPartnerPagesLoadTheirUrls() {
        val home = loadedHome()
        val contact = home.open(R.id.btncontactus) as ContactUs
        assertEquals("Contact Us", home.findViewById<TextView>(R.id.tvheader_name).text.toString())
        assertEquals("https://dental-portal.example/contact_us", shadowOf(contact.mywebview).lastLoadedUrl)
        // the page loads: progress, finished, then the last progress report
        val web = shadowOf(contact.mywebview)
        // The callbacks are called by hand on the shadow's clients, because a shadow WebView loads
        // nothing by itself.
        web.webChromeClient.onProgressChanged(contact.mywebview, 40)
        web.webViewClient.onPageFinished(contact.mywebview, web.lastLoadedUrl)
        web.webChromeClient.onProgressChanged(contact.mywebview, 100)
        // A progress report of 100 that arrives after onPageFinished must leave no loading dialog
        // open, so no showing ProgressDialog may remain.
        assertEquals(0, ShadowDialog.getShownDialogs().count { it is ProgressDialog && it.isShowing })

        home.findViewById<View>(R.id.tvpolicy).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so each check reads only
        // the activity started by the click just before it.
        val privacyIntent = shadowOf(home).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, privacyIntent.component!!.className)
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, privacyIntent).setup().get()
        val policy = privacy.supportFragmentManager.findFragmentById(android.R.id.content) as PrivacyFragment
        assertEquals("https://www.clinic.example/privacy-policy.html", shadowOf(policy.mywebview).lastLoadedUrl)

        home.findViewById<View>(R.id.btnbecomepartner).performClick()
        val partnerIntent = shadowOf(home).nextStartedActivity
        assertEquals(BecomePartner::class.java.name, partnerIntent.component!!.className)
        val partner = Robolectric.buildActivity(BecomePartner::class.java, partnerIntent).setup().get()
        assertEquals("https://dental-portal.example/", shadowOf(partner.mywebview).lastLoadedUrl)
    }
}
