/*
 * Firebase messaging service that turns each received message into a system notification.
 * onMessageReceived logs the sender and passes the message to sendNotificationMessege, which
 * builds the notification, registers a channel on Android O and later, and posts it.
 */
package com.velvoto.pushNotification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log

import com.velvoto.Activity.HomeActivity
import com.velvoto.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

     val TAG =  "Service";

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Log.d(TAG, "From: " + remoteMessage!!.from);

        sendNotificationMessege(remoteMessage);

    }

    private fun sendNotificationMessege(remoteMessage: RemoteMessage){
        lateinit var notificationManager: NotificationManager
        val mBuilder = NotificationCompat.Builder(this, "notify_001")
        val intent = Intent(this, HomeActivity::class.java)
        // Tapping opens HomeActivity. With request code 0 and no flags, every notification shares
        // the same PendingIntent.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)
        mBuilder.setContentIntent(pendingIntent)
        mBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
        // A message without a notification payload (data only) is shown with no title or text.
        mBuilder.setContentTitle(remoteMessage.notification?.title)
        mBuilder.setContentText(remoteMessage.notification?.body)
        // Priority only has effect below Android O; from O on, importance comes from the channel,
        // here IMPORTANCE_DEFAULT.
        mBuilder.setPriority(Notification.PRIORITY_MAX)

        notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add another one, so repeating
            // this for each message keeps a single channel. setChannelId then replaces the ID
            // given to the builder.
            val channel = NotificationChannel("Your_channel_id", "Channel ", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
            mBuilder.setChannelId("Your_channel_id")
        }

        // With the fixed ID 0, each new message replaces the notification already shown instead of
        // adding another.
        notificationManager.notify(0, mBuilder.build())
    }

}
