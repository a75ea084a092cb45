package com.telnodex.colorelax.push.jpush

import android.app.Application
import cn.jpush.android.api.JPushInterface

/**
 * Starts the JPush client.
 */
object JpushManager {
    fun init(application: Application) {
        JPushInterface.init(application)
    }
}
