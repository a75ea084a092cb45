package com.telnodex.colorelax.push

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.telnodex.colorelax.model.pojo.NotificationType
import com.telnodex.colorelax.model.pojo.PushBean
import com.telnodex.colorelax.push.jpush.JpushManager
import com.telnodex.colorelax.ui.message.notification.NotificationInformActivity
import com.telnodex.colorelax.ui.message.notification.NotificationSystemActivity
import com.telnodex.colorelax.views.notification.DefaultNotification

/**
 * The app's push messages, which this build receives through JPush. Each is shown as a
 * notification, whose tap opens the system notifications for a "system" message and the user's
 * notifications otherwise.
 */
object PushManager {
    /**
     * init must run before show, or context is uninitialised.
     */
    private lateinit var context: Context

    fun init(application: Application) {
        context = application
        JpushManager.init(application)
    }

    fun show(bean: PushBean) {
        // Any type other than "system", "" included, opens the user's notifications.
        val screen = if (bean.extras.type == NotificationType.system.name) NotificationSystemActivity::class.java
                else NotificationInformActivity::class.java
        // Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent per screen.
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
        val intent = PendingIntent.getActivity(context, 0, Intent(context, screen),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        DefaultNotification(context).setTitle(bean.title).setMessage(bean.msgContent).setIntent(intent).show()
    }
}
