/*
 * Keeps a list of live activities in the order they were created, logs each lifecycle callback and
 * forwards most of them to the ChannelMananger singleton. Painting state is kept in
 * LatelyOperatePainting. When a DrawActivity stops, its unfinished painting is saved, or the
 * stored one is cleared. When a MainActivity is created, a dialog offers to resume the stored
 * painting. As the AppExceptionListener, it saves the painting of the newest live activity and
 * then finishes every activity in the list.
 */
package com.telnodex.colorelax.app

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi

import com.telnodex.colorelax.channel.ChannelMananger
import com.telnodex.colorelax.model.LatelyOperatePainting
import com.telnodex.colorelax.model.TelnodexManager
import com.telnodex.colorelax.ui.MainActivity
import com.telnodex.colorelax.ui.draw.DrawActivity
import com.telnodex.colorelax.ui.splash.SplashActivity
import com.telnodex.colorelax.utils.L
import com.telnodex.colorelax.utils.ManifestUtils
import com.telnodex.colorelax.views.dialog.LatelyPaintingDialog
import com.telnodex.zylib.ZYParamOnline

import org.litepal.crud.DataSupport

@RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class ActivityLifecycleListenner : Application.ActivityLifecycleCallbacks, AppExceptionListener {

    private val tag = this::class.java.simpleName
    /**
     * Filled in onActivityCreated and emptied in onActivityDestroyed, so last() is the most
     * recently created activity that is still alive, which need not be the one in the foreground.
     */
    private val mActivityList = ArrayList<Activity>()

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        // The activity is added before readExitPainting and the log call, so the logged size
        // already counts it.
        mActivityList.add(activity!!)
        readExitPainting(activity)
        if (activity is SplashActivity) {

            // Any exception from the online-parameter setup or initZYSDK is printed and dropped,
            // so creation of the splash activity carries on.
            try {
                ZYParamOnline(activity, ManifestUtils.getTelnodexKey(activity))
                TelnodexManager.singleton(activity).initZYSDK()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        L.e(tag, "onActivityCreated : ${activity.javaClass.simpleName}, mActivityList size : ${mActivityList.size}")
        ChannelMananger.singleInstance().onActivityCreated(activity)
    }

    override fun onActivityStarted(activity: Activity?) {
        L.e(tag, "onActivityStarted : ${activity!!.javaClass.simpleName}, mActivityList size : ${mActivityList.size}")
        ChannelMananger.singleInstance().onActivityStart(activity)
    }

    override fun onActivityResumed(activity: Activity?) {
        L.e(tag, "onActivityResumed : ${activity!!.javaClass.simpleName}, mActivityList size : ${mActivityList.size}")
        ChannelMananger.singleInstance().onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity?) {
        L.e(tag, "onActivityPaused : ${activity!!.javaClass.simpleName}, mActivityList size : ${mActivityList.size}")
        ChannelMananger.singleInstance().onActivityPaused(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        L.e(tag, "onActivitySaveInstanceState : ${activity!!.javaClass.simpleName}, mActivityList size : ${mActivityList.size}")
    }

    override fun onActivityStopped(activity: Activity?) {
        L.e(tag, "onActivityStopped : ${activity!!.javaClass.simpleName}, mActivityList size : ${mActivityList.size}")
        // The painting is saved before the stop is forwarded to the channel manager.
        savePainting(activity)
        ChannelMananger.singleInstance().onActivityStop(activity)
    }

    override fun onActivityDestroyed(activity: Activity?) {
        // Removing destroyed activities keeps them out of getTopActivity and out of the finish
        // loop in onAppException.
        if (mActivityList.contains(activity)){
            mActivityList.remove(activity)
        }
        ChannelMananger.singleInstance().onActivityDestroyed(activity)
        L.e(tag, "onActivityDestroyed : ${activity!!.javaClass.simpleName}, mActivityList size : ${mActivityList.size}")
    }

    override fun onAppException() {
        // With an empty list nothing is saved, and only a DrawActivity at the end of the list has
        // any effect.
        getTopActivity()?.let {
            savePainting(it)
        }

        // The list is not cleared here; entries leave only when onActivityDestroyed later arrives
        // for each activity.
        mActivityList.forEach {
            it.finish()
        }
    }

    private fun getTopActivity(): Activity? {
        return if (mActivityList.isEmpty()) null else mActivityList.last()
    }

    /**
     * Only a DrawActivity touches the stored record: while drawing, a null result from
     * saveCurrentPainting saves nothing, and when not drawing the record is wiped, so the database
     * holds only an interrupted drawing.
     */
    private fun savePainting(activity: Activity) {
        (activity as? DrawActivity)?.let {
            if (it.mIsDrawing) {
                val painting = it.saveCurrentPainting()
                painting?.let {
                    LatelyOperatePainting.save(it)
                }
            } else {
                LatelyOperatePainting.clearDb()
            }
        }
    }

    private fun readExitPainting(activity: Activity) {
        (activity as? MainActivity)?.let {
            // The row count is checked first, so the query and dialog run only when at least one
            // stored painting exists.
            val count = DataSupport.count(LatelyOperatePainting::class.java)
            L.e(tag, "LatelyOperatePainting count: $count")

            if (count > 0) {
                val painting = LatelyOperatePainting.query()
                L.e(tag, "$painting")
                // If the query gives null, no dialog is shown and the record stays.
                painting?.let {
                    LatelyPaintingDialog.Builder(activity)
                            .setPainting(it)
                            .setDropListener {
                                // Dropping discards the stored painting, so it is not offered
                                // again.
                                LatelyOperatePainting.clearDb()
                            }
                            .setContinueListener {
                                // DrawActivity is started with the stored painting before the
                                // record is cleared, so each saved painting is offered for
                                // resuming at most once.
                                DrawActivity.start(activity, it)
                                LatelyOperatePainting.clearDb()
                            }
                            .create()
                            .show()
                }
            }
        }
    }

}
