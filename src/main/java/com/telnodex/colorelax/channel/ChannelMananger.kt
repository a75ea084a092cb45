package com.telnodex.colorelax.channel

import android.app.Activity
import android.content.Context
import com.telnodex.colorelax.channel.baidu.ImlChannel
import com.telnodex.colorelax.model.Banner

/**
 * The channel of this build (Baidu): set up with the application, told of every activity's
 * lifecycle, and asked for the ads that unlock pictures.
 */
class ChannelMananger private constructor() {

    /** Null until initSDK; without a channel no ad is shown. */
    var channel: BaseImlChannel? = null
        private set

    fun initSDK(context: Context) {
        // Each call replaces any earlier channel with a new ImlChannel.
        channel = ImlChannel()
        channel!!.initSDK(context)
    }

    fun onActivityCreated(activity: Activity) {
        // Lifecycle events before initSDK are dropped.
        channel?.onActivityCreated(activity)
    }

    fun onActivityStart(activity: Activity) {
        channel?.onActivityStart(activity)
    }

    fun onActivityResumed(activity: Activity) {
        channel?.onActivityResumed(activity)
    }

    fun onActivityPaused(activity: Activity) {
        channel?.onActivityPaused(activity)
    }

    fun onActivityStop(activity: Activity) {
        channel?.onActivityStop(activity)
    }

    fun onActivityDestroyed(activity: Activity?) {
        channel?.onActivityDestroyed(activity)
    }

    /** An interstitial whose closing nobody waits for. */
    fun showInterstitial(activity: Activity?) {
        // A null activity shows nothing.
        activity ?: return
        showInterstitial(activity, object : ChannelCloseListener {
            override fun onCloseCallback() {}
        })
    }

    fun showInterstitial(activity: Activity, closeListener: ChannelCloseListener) {
        // Before initSDK closeListener is never called, so a caller waiting for the close waits
        // for good.
        channel?.showInterstitial(activity, null, closeListener)
    }

    fun showVideo(activity: Activity, listener: VideoCompleteListener) {
        // Before initSDK listener is never called.
        channel?.showVideo(activity, listener)
    }

    /**
     * false before initSDK.
     */
    fun isVideoLoadReady(activity: Activity): Boolean = channel?.isVideoLoadReady(activity) ?: false

    /**
     * Whether the channel keeps this banner while the online switch for social banners is off:
     * only banners that open a picture type stay, links out of the app go.
     */
    fun socailBannerFilter(banner: Banner): Boolean = banner.bannerurl.toIntOrNull() != null

    /**
     * Created on the first singleInstance() call. The JVM's class initialisation makes that happen
     * once, even across threads.
     */
    private object Singleton {
        val instance = ChannelMananger()
    }

    companion object {
        fun singleInstance(): ChannelMananger = Singleton.instance
    }
}
