/*
 * Hosts the system notification detail screen. start puts the URL into the launch Intent, onCreate
 * reads it back, and createFragment passes it on to NotificationSystemDetailFragment.
 */
package com.telnodex.colorelax.ui.message.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import com.telnodex.colorelax.ui.message.BaseNotificationActivity

class NotificationSystemDetailActivity : BaseNotificationActivity() {
    private lateinit var url: String
    override fun onCreate(savedInstanceState: Bundle?) {
        // url is lateinit and createFragment reads it, so it is assigned before the base onCreate
        // runs. Reading it while unassigned would throw.
        url = intent.getStringExtra(extraNameUrl)
        super.onCreate(savedInstanceState)
    }

    companion object {
        private const val extraNameUrl = "extra_name_url"
        fun start(context: Context, url: String) {
            val intent = Intent(context, NotificationSystemDetailActivity::class.java)
            intent.putExtra(extraNameUrl, url)
            context.startActivity(intent)
        }
    }

    override fun createFragment(): Fragment {
        return NotificationSystemDetailFragment.newInstance(url)
    }

}
