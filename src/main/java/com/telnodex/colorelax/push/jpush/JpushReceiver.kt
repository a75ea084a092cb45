/*
 * Turns each JPush message intent into a PushBean for PushManager.show, which posts the
 * notification.
 */
package com.telnodex.colorelax.push.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.telnodex.colorelax.model.pojo.PushBean
import com.telnodex.colorelax.model.pojo.PushBeanExtras
import com.telnodex.colorelax.push.PushManager

/**
 * Takes JPush's custom messages (declared in the manifest) and hands each to PushManager.
 */
class JpushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Gson gives null for a missing extras string, so the empty default PushBeanExtras stands
        // in below; malformed JSON throws.
        val extras = Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), PushBeanExtras::class.java)
        // Missing strings become empty, so a message without a type opens the user's
        // notifications.
        PushManager.show(PushBean(intent.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE) ?: "",
                intent.getStringExtra(JPushInterface.EXTRA_MESSAGE) ?: "", extras ?: PushBeanExtras(),
                intent.getStringExtra(JPushInterface.EXTRA_TITLE) ?: ""))
    }
}
