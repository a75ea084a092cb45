package com.telnodex.colorelax.push.jpush

import android.app.Application
import cn.jpush.android.api.JPushInterface

/**
 * Starts the JPush client; its messages come to JpushReceiver.
 */
object JpushManager {
    fun init(application: Application) {
        // Called by PushManager.init with the Application, before any message can reach
        // JpushReceiver.
        JPushInterface.init(application)
    }
}
