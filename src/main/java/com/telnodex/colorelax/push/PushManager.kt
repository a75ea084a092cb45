package com.telnodex.colorelax.push

import android.app.Application
import com.telnodex.colorelax.push.jpush.JpushManager

/**
 * The app's push messages, which this build receives through JPush.
 */
object PushManager {
    fun init(application: Application) {
        JpushManager.init(application)
    }
}
