package com.telnodex.colorelax.ui.login

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.network.serverRequest
import com.telnodex.colorelax.ui.gallery.activity.bean.UserDataBean

object LoginUtils {
    /** The broadcast that LoginReceiver listens for. */
    const val LOGIN_ACTION = "zjkj.login.broadcastreceiver"

    /** Loads the signed-in user's profile from the server into Definition.USER_DATA_BEAN, then broadcasts LOGIN_ACTION. */
    fun appLogin(context: Context?) {
        // Without a signed-in uid there is no request and no broadcast.
        val uid = Definition.USER_BEAN?.data?.auth?.uid ?: return
        serverRequest("/api/user/info?uid=$uid", null, {
            // The profile is replaced whole before the broadcast, so receivers see the new one.
            Definition.USER_DATA_BEAN = Gson().fromJson(it.toString(), UserDataBean::class.java)
            context?.sendBroadcast(Intent(LOGIN_ACTION))
        }, {})
    }
}
