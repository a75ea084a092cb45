package com.telnodex.colorelax.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.telnodex.colorelax.channel.ChannelMananger

/**
 * Signs the user in with the channel's login.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a channel no login starts, and this screen stays open.
        ChannelMananger.singleInstance().channel?.login(this)
    }

    override fun onDestroy() {
        // The flag is cleared however the screen ends, whether finished or destroyed by the
        // system.
        startLogin = false
        super.onDestroy()
    }

    companion object {
        /** Set from start until the login screen is gone, so the channel does not pause the game meanwhile. */
        var startLogin = false

        fun start(context: Context?) {
            // A null context starts nothing and leaves startLogin unchanged.
            context ?: return
            startLogin = true
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
