/*
 * Shows the notifications from one sender. start puts fromUid in the intent under a private key,
 * and createFragment reads it back and passes it to NotificationSecondFragment.newInstance, which
 * stores it in the fragment's arguments.
 */
package com.telnodex.colorelax.ui.message.notification

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

import com.telnodex.colorelax.ui.message.BaseNotificationActivity

class NotificationSecondActivity : BaseNotificationActivity() {

    override fun createFragment(): Fragment {
        val fromUid = intent.getStringExtra(extra_fromUid)
        return NotificationSecondFragment.newInstance(fromUid)
    }

    companion object {

        private const val extra_fromUid = "extra_fromUid"

        fun start(context: Context, fromUid: String) {
            val intent = Intent(context, NotificationSecondActivity::class.java)
            intent.putExtra(extra_fromUid, fromUid)
            context.startActivity(intent)
        }
    }
}
