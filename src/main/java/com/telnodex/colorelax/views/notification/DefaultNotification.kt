/*
 * Posts a notification built from a title, a message and a tap intent, which are set through
 * chained setters before show is called. On API 26 and up the constructor registers a
 * high-importance channel and binds the builder to it. Below that level the builder has no
 * channel. show fills the builder and posts under notificationId, which stays 0, so each post
 * replaces any earlier one that used the same id.
 */
package com.telnodex.colorelax.views.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.telnodex.colorelax.R

class DefaultNotification(context: Context) {
    private val mNotificationManager
            = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val CHANNEL_ID = "colorelax_jpush_channel_1"
    private val CHANNEL_NAME = "colorelax_jpush_channel_1"
    private var notificationId: Int = 0
    private val builder: NotificationCompat.Builder
    private var title: String? = null
    private var message: String? = null
    private var resultPendingIntent: PendingIntent? = null

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so
            // building many instances keeps one channel.
            mNotificationManager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH));
            builder = NotificationCompat.Builder(context, CHANNEL_ID)
        } else {
            builder = NotificationCompat.Builder(context)
        }
    }

    fun setTitle(title: String): DefaultNotification {
        this.title = title
        return this
    }

    fun setMessage(message: String): DefaultNotification {
        this.message = message
        return this
    }

    fun setIntent(intent: PendingIntent): DefaultNotification {
        this.resultPendingIntent = intent
        return this
    }

    fun show() {
        // The notification is flagged both ongoing and auto-cancel, so tapping it removes it.
        builder.setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setShowWhen(true)
            .setOngoing(true)
            .setAutoCancel(true)
        // If setIntent was never called, the intent is null and the notification has no tap
        // action; a missing title or message likewise leaves that text empty.
        builder.setContentIntent(resultPendingIntent)
        mNotificationManager.notify(notificationId, builder.build())
    }
}
