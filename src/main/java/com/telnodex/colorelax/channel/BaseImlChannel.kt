package com.telnodex.colorelax.channel

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.network.serverRequest
import com.telnodex.colorelax.ui.login.LoginUtils
import com.telnodex.colorelax.ui.login.bean.UsersBean
import org.json.JSONObject
import standin.Ads

/**
 * A distribution channel of the app: its SDK's set-up, login and lifecycle, and the ads it shows.
 * A channel without ads of its own shows those of the ad service.
 */
abstract class BaseImlChannel {

    abstract fun initSDK(context: Context)

    /** Leaves the channel's SDK; true when it has let go. */
    abstract fun releaseSDK(context: Context): Boolean

    abstract fun login(activity: Activity)

    open fun onActivityCreated(activity: Activity?) {}

    open fun onActivityStart(activity: Activity?) {}

    open fun onActivityResumed(activity: Activity) {}

    open fun onActivityPaused(activity: Activity?) {}

    open fun onActivityStop(activity: Activity?) {}

    open fun onActivityDestroyed(activity: Activity?) {}

    /**
     * The default ignores callback. Only closeListener hears of the ad, when Ads.show calls back.
     */
    open fun showInterstitial(activity: Activity, callback: ChannelClickListener?, closeListener: ChannelCloseListener) {
        Ads.show(activity) { closeListener.onCloseCallback() }
    }

    open fun isVideoLoadReady(activity: Activity): Boolean = Ads.isVideoReady()

    open fun showVideo(activity: Activity, listener: VideoCompleteListener) {
        // The default calls onVideoComplete from the same Ads.show callback an interstitial's
        // close uses.
        Ads.show(activity) { listener.onVideoComplete() }
    }

    /**
     * The channel's login has succeeded for its user uid: the game server signs the user in, the
     * profile loads and the login screen closes.
     */
    protected open fun thirdLoginSuccess(activity: Activity, token: String, uid: String?) {
        // A null uid leaves the uid key out of the body, as org.json's put removes a key given
        // null. A failed login does nothing, and the login screen stays open.
        serverRequest("/api/user/login", JSONObject().put("uid", uid).put("token", token), {
            // The whole answer, code included, is parsed into UsersBean. It is set before appLogin
            // runs and before the screen closes.
            Definition.USER_BEAN = Gson().fromJson(it.toString(), UsersBean::class.java)
            LoginUtils.appLogin(activity.applicationContext)
            activity.finish()
        }, {})
    }
}
