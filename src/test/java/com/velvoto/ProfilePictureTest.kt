/*
 * Registers a fake gallery under the MediaStore authority, then hands Home a picked image URI as
 * if the picker returned it. It checks the upload's success dialog, the stored USER_IMAGE link,
 * that this link matches the server profile and serves the same bytes, and the drawer's picture
 * and group count.
 */
package com.velvoto

import Utils.PrefManager
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.URL

/** Job 7: a fresh patient picks a picture from the gallery; it is uploaded and the drawer reloads. */
class ProfilePictureTest : AppTest() {

    /** The gallery's side of MediaStore: every picked row names [picture] in its DATA column. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * The projection, selection and sort order are ignored. picture must be set before any
         * query, or the !! throws.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(picture!!.path)) }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        /**
         * The file is held in the companion object so the test can set it before Robolectric
         * creates the provider instance.
         */
        companion object { var picture: File? = null }
    }

    @Test
    fun pickedPictureIsUploadedAndTheDrawerReloadsOnce() {
        val email = newPatient(mapOf("first_name" to "Pia", "last_name" to "Lund"))
        login(email, "pw123456")
        // The bytes of a resource bundled with the app serve as the picture, so the uploaded file
        // can later be compared byte for byte.
        val bytes = app.resources.openRawResource(R.drawable.ic_finance).readBytes()
        Gallery.picture = File(app.cacheDir, "smile.png").apply { writeBytes(bytes) }
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)

        val home = home()
        home.findViewById<android.view.View>(R.id.img_upload_profile).performClick()
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.data)
        // The result looks like row 7 of the external images table. The row number doesn't matter,
        // because Gallery answers every URI with the same file.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")))
        waitFor("upload answer") { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<TextView>(R.id.textView) != null }
        assertEquals("Profile Image updated successfully",
            ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.textView).text.toString())

        val served = PrefManager(app).getValue("USER_IMAGE", "")!!
        // The stored link is passed as the assertion message, so a failure shows the actual value.
        assertTrue(served, served.endsWith(".png"))
        assertEquals(served, api().getprofiledata().execute().body()!!.result.image)
        // Downloading the link shows the server kept exactly the bytes that were read from the
        // resource.
        assertArrayEquals(bytes, URL(served).readBytes())
        // the reloaded drawer shows the served picture (not the app_logo fallback) and keeps one "Finance Requests" group
        waitFor("drawer picture") { shadowOf(home.findViewById<ImageView>(R.id.imgUserProfilePic).drawable).createdFromResId != R.drawable.app_logo }
        assertEquals(1, home.findViewById<ExpandableListView>(R.id.explist).expandableListAdapter.groupCount)
    }
}
