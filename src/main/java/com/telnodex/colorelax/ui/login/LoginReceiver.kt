package com.telnodex.colorelax.ui.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Told when the signed-in user or the profile changes: the broadcast LoginUtils.LOGIN_ACTION.
 */
open class LoginReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {}
}
