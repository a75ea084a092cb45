package com.telnodex.colorelax.ui.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Told when the signed-in user or the profile changes: the broadcast LoginUtils.LOGIN_ACTION.
 */
open class LoginReceiver : BroadcastReceiver() {
    /**
     * This is empty here; a subclass overrides it to act on the broadcast.
     */
    override fun onReceive(context: Context?, intent: Intent?) {}

    /** Listens to broadcasts of this app alone. */
    fun register(context: Context, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        else context.registerReceiver(this, filter)
    }
}
