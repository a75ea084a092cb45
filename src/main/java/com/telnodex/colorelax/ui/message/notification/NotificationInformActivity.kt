/*
 * Shows NotificationInformFragment inside the shared notification activity; start needs only a
 * Context and sends an intent with no extras, so the fragment gets nothing from it.
 */
package com.telnodex.colorelax.ui.message.notification

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

import com.telnodex.colorelax.ui.message.BaseNotificationActivity

class NotificationInformActivity : BaseNotificationActivity() {

    override fun createFragment(): Fragment {
        return NotificationInformFragment()
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, NotificationInformActivity::class.java)
            context.startActivity(intent)
        }
    }
}
