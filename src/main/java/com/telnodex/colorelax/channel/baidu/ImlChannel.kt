/*
 * Connects the app's activity lifecycle to the ZYChannelAdapterDk channel SDK. initSDK sets up the
 * SDK at most once per instance. When a LoginActivity is created, it registers a login callback
 * whose success passes the SDK uid to thirdLoginSuccess. MainActivity creation, resume and pause
 * are forwarded to the SDK. Every call builds a new ZYChannelAdapterDk rather than holding one.
 */
package com.telnodex.colorelax.channel.baidu

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import com.telnodex.colorelax.channel.BaseImlChannel
import com.telnodex.colorelax.channel.ChannelClickListener
import com.telnodex.colorelax.channel.ChannelCloseListener
import com.telnodex.colorelax.ui.MainActivity
import com.telnodex.colorelax.ui.login.LoginActivity
import com.telnodex.zychanneladapter.ZYChannelAdapter
import com.telnodex.zychanneladapter.ZYChannelAdapterDk

class ImlChannel : BaseImlChannel() {

    private val tag = javaClass.name
    private var isStart = false
    private var isLogin = false
    override fun initSDK(context: Context) {
        Log.e("------", "baidu initSDK")
        // isStart keeps repeated initSDK calls on this instance from initialising the SDK again.
        if (!isStart) {
            // The context must be an Application, or the cast throws ClassCastException.
            ZYChannelAdapterDk().loginInitApplication(context as Application)
            isStart = true
        }

    }

    /**
     * 退出游戏
     *
     * @param context
     */
    override fun releaseSDK(context: Context): Boolean {
        // The context must be an Activity here; the exit always reports true.
        ZYChannelAdapterDk().exitGame(context as Activity)
        return true
    }

    override fun login(activity: Activity) {
        Log.e("----login", "")
        isLogin = false
        val sdk = ZYChannelAdapterDk()
        sdk.loginAccount(activity)
    }

    override fun onActivityCreated(activity: Activity?) {
        if (activity is MainActivity) {
            ZYChannelAdapterDk().initSdk(activity, false, false)
        }
        if (activity is LoginActivity) {
            Log.e("----onactivity", "")
            val sdk = ZYChannelAdapterDk()
            // The uid is read from the same sdk instance that registered the callback; an empty
            // string goes as the second argument.
            sdk.initLogin(activity, object : ZYChannelAdapter.LoginCallback {
                override fun onSuccess() {
                    val uid = sdk.uid
                    thirdLoginSuccess(activity, "", uid)
                }

                override fun onFailure(errMsg: String?) {
                    Log.e("----failure", errMsg)

                }
            })
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is MainActivity) {
            ZYChannelAdapterDk().onResume(activity)
        }
    }

    override fun onActivityPaused(activity: Activity?) {
        // While LoginActivity.startLogin is set, pausing MainActivity is not forwarded to the SDK.
        if (activity is MainActivity && !LoginActivity.startLogin) {
            ZYChannelAdapterDk().onPause(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity?) {
        super.onActivityDestroyed(activity)
    }

    override fun showInterstitial(activity: Activity, callback: ChannelClickListener?, closeListener: ChannelCloseListener) {

    }

}
