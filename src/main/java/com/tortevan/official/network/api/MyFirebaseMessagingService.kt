/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification. If a non-empty
 * access_token is stored, tapping it opens MainActivity with a "destination" extra; otherwise it
 * opens WelcomeActivity. onMessageReceived builds the Intent, wraps it in a one-shot
 * PendingIntent, makes sure the notification channel exists and posts the notification under an id
 * taken from the clock. onNewToken ignores refreshed tokens.
 */
package com.tortevan.official.network.api

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.tortevan.official.R
import com.tortevan.official.view.MainActivity
import com.tortevan.official.view.WelcomeActivity
import app.common.AppPrefs

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage){
        // A missing or null stored token is treated as empty, so that user gets WelcomeActivity.
        val intent = if ((AppPrefs.preferences.getString("access_token", "")?: "").isNotEmpty()) {
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .apply {
                    if (message.data["destination"] == "") {
                        this.putExtra("destination", "")
                    } else
                        if (message.data["destination"] == "") {
                            this.putExtra("destination", "")
                        } else {
                            // When the message has no "destination" key, the map lookup yields
                            // null and the extra is stored as a null String.
                            this.putExtra("destination", message.data["destination"])
                        }
                }
        } else
        { Intent(this, WelcomeActivity::class.java) }

        // The current millis are truncated to their low 32 bits and serve as both the
        // PendingIntent request code and the notification id. Messages arriving in different
        // milliseconds therefore get separate notifications instead of replacing one another.
        val id = System.currentTimeMillis().toInt()
        // FLAG_ONE_SHOT lets the intent fire only once. FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            this, id, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_notification)
            .setColor(baseContext!!.getColor(R.color.color64C1BE))
            .setContentTitle(message.notification?.title)
            .setContentText(message.notification?.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creating a channel whose id already exists does not change that channel's importance, so
        // IMPORTANCE_HIGH applies only on first creation.
        val channel = NotificationChannel(
            channelId,
            "",
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationManager.createNotificationChannel(channel)
        notificationBuilder.setChannelId(channelId)

        notificationManager.notify(id, notificationBuilder.build())
    }

    override fun onNewToken(token: String){
    }
}
