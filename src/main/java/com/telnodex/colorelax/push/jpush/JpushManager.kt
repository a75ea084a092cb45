package com.telnodex.colorelax.push.jpush

import android.content.Context

import cn.jpush.android.api.JPushInterface

/**
 * Starts the JPush client; its messages come to JpushReceiver.
 */
object JpushManager {
    fun init(context: Context) {
        JPushInterface.init(context)
    }
}
