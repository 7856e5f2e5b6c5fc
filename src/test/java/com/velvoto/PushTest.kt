/*
 * Calls the push services' entry points directly. The messaging service is expected to turn each
 * message into a notification whose tap intent opens Home. Only one notification is expected after
 * each of three messages, so each new one replaces the last. The ID service test compares the
 * token it reads with the instance token.
 */
package com.velvoto

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.velvoto.Activity.HomeActivity
import com.velvoto.pushNotification.MyFirebaseIdservice
import com.velvoto.pushNotification.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {

    @Test
    fun aMessageBecomesANotificationThatOpensHomeAndTheNextReplacesIt() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        service.onMessageReceived(RemoteMessage("sender", RemoteMessage.Notification("Payment due", "Your instalment is due tomorrow")))
        // single() fails on zero notifications or on more than one, so this also checks that
        // exactly one is shown.
        val shown = manager.allNotifications.single()
        assertEquals("Payment due", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your instalment is due tomorrow", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // shadowOf on the PendingIntent exposes the intent it wraps, whose component names the
        // class it starts.
        assertEquals(HomeActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)

        service.onMessageReceived(RemoteMessage("sender", RemoteMessage.Notification("Offer approved", "Open the app to schedule")))
        assertEquals("Offer approved", manager.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())

        service.onMessageReceived(RemoteMessage("sender", null))  // a data-only message: no title, still opens Home
        // With no notification part in the message, the title extra is expected to be missing
        // altogether.
        assertEquals(null, manager.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TITLE))
        assertEquals(HomeActivity::class.java.name, shadowOf(manager.allNotifications.single().contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun tokenRefreshReadsTheInstanceToken() {
        val service = Robolectric.buildService(MyFirebaseIdservice::class.java).create().get()
        service.onTokenRefresh()
        // assertEquals also passes when both tokens are null.
        assertEquals(FirebaseInstanceId.getInstance().token, service.token)
    }
}
