/*
 * Sets up the process in onCreate in a fixed order. The crash handler and its listener are
 * installed before the network, database, download, push, channel, ad and analytics setup. One
 * ActivityLifecycleListenner serves as both the crash handler's error listener and the registered
 * lifecycle callback. Its activity list, filled by the callbacks, is what a crash uses to save the
 * painting and finish activities.
 */
package com.telnodex.colorelax.app

import android.app.Application
import android.util.Log

import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import com.mob.MobSDK
import com.telnodex.colorelax.channel.ChannelMananger
import com.telnodex.colorelax.channel.ImlAdErrorListener
import com.telnodex.colorelax.network.NetWorkUtils
import com.telnodex.colorelax.push.PushManager
import com.telnodex.colorelax.push.jpush.JpushManager
import com.telnodex.colorelax.sharesdk.analytics.AnalyticsManager

import java.net.Proxy

import org.litepal.LitePal

class ColorelaxApplication : Application() {
    private val TAG = this::class.java.simpleName
    /**
     * A single shared instance, so the activities seen by the lifecycle callbacks are the ones the
     * crash path finishes.
     */
    private val mActivityLifecycleListenner = ActivityLifecycleListenner()


    companion object {
        // Null until onCreate assigns it; code run before that assignment in onCreate cannot read
        // it.
        var context: ColorelaxApplication? = null
    }

    override fun onCreate() {
        super.onCreate()

        MobSDK.init(this)
        CrashHandler.instance.init(this)
        // uncaughtException calls this listener without a check, so it has to be set before any
        // exception can reach the handler.
        CrashHandler.instance.setErrorListenner(mActivityLifecycleListenner)
        context = this
        NetWorkUtils.getInstance().initRequestQueue(this)
        LitePal.initialize(this)
        initFileDownloader()
        PushManager.init(this)
        initChannelSdk()
        activityCallback()
        ImlAdErrorListener.singletonInstance().init(this)
        JpushManager.init(this)
        AnalyticsManager.init(this)

    }

    private fun initFileDownloader() {
        // Downloads use plain URL connections with 15-second connect and read timeouts and connect
        // directly, ignoring any system proxy.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(FileDownloadUrlConnection.Creator(FileDownloadUrlConnection.Configuration()
                        // set connection timeout.
                        .connectTimeout(15_000) // 15s
                        // set read timeout.
                        .readTimeout(15_000) // 15s
                        .proxy(Proxy.NO_PROXY)
                )
                ).commit()
    }

    private fun initChannelSdk() {
        ChannelMananger.singleInstance().initSDK(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.e(TAG, "onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.e(TAG, "onTrimMemory : $level")

    }

    /**
     * 监听Activity生命周期
     */
    private fun activityCallback() {
        // Activities are created after Application.onCreate, so registering here lets the listener
        // see every one of them.
        registerActivityLifecycleCallbacks(mActivityLifecycleListenner)

    }

}
