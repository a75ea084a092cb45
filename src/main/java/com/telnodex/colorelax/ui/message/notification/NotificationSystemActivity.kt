/*
 * Shows NotificationSystemFragment inside the shared notification activity. start needs only a
 * Context and sends no extras, and createFragment builds the fragment with no arguments.
 */
package com.telnodex.colorelax.ui.message.notification

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

import com.telnodex.colorelax.ui.message.BaseNotificationActivity

class NotificationSystemActivity : BaseNotificationActivity() {

    override fun createFragment(): Fragment {
        return NotificationSystemFragment()
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, NotificationSystemActivity::class.java)
            context.startActivity(intent)
        }
    }
}
