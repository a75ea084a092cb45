/*
 * Keeps a per-day count of ad errors in one process-wide listener and saves the count through
 * BeanUtils as an AdError stamped with the current day. init must run before onAdError, because
 * saving reads the lateinit context reference. init restores a saved count only when it belongs to
 * today. Each error raises the count, saves it, and checks it against the limit. showAdState
 * combines that limit with a flag held by TelnodexManager.
 */
package com.telnodex.colorelax.channel

import android.content.Context
import com.telnodex.colorelax.model.TelnodexManager
import com.telnodex.colorelax.utils.BeanUtils
import com.telnodex.colorelax.utils.DateUtils
import com.telnodex.colorelax.utils.L
import java.io.IOException
import java.io.Serializable
import java.lang.ref.WeakReference

class ImlAdErrorListener : IAdErrorListener {

    private var errorCount = 0
    /** The day errorCount counts for. */
    private var errorDay = DateUtils.day.time
    /**
     * The check is count > 3, so the fourth error of a day is the first one past the limit.
     */
    private val maxErrorCount = 3 //异常上限
    /**
     * Set only by init; calling onAdError before init throws UninitializedPropertyAccessException.
     */
    private lateinit var contextReference: WeakReference<Context>
    private val tag = javaClass.simpleName

    /**
     * A Kotlin object is created on first access, so the single listener is built when
     * singletonInstance is first called.
     */
    private object SingletonAdErrorListener {
        val singletonListener = ImlAdErrorListener()
    }

    companion object {
        fun singletonInstance(): ImlAdErrorListener {
            return SingletonAdErrorListener.singletonListener
        }
    }

    /**
     * 广告错误回调
     */
    @Throws(IOException::class)
    override fun onAdError(errMsg: String?) {
        // A count of an earlier day, with the process alive past midnight, restarts at zero.
        if (errorDay != DateUtils.day.time) {
            errorDay = DateUtils.day.time
            errorCount = 0
        }
        errorCount += 1
        saveErrorCountState()
        L.e(tag, "errorCount: $errorCount")
        if (errorCountState()) {
            skipAd()
        }

    }

    fun init(context: Context) {
        contextReference = WeakReference(context)
        initErrorCount(context)
    }

    private fun errorCountState(): Boolean = errorCount > maxErrorCount

    private fun skipAd() {
    }

    fun showAdState(context: Context): Boolean {
        // Ads stay shown unless the daily limit is exceeded and TelnodexManager has zYAdShowError
        // set; both must hold to hide them.
        return !(errorCountState() && TelnodexManager.singleton(context).getZYAdShowError())
    }

    /**
     * 初始化异常计数，计数错误时候清除，否则，沿用
     */
    private fun initErrorCount(context: Context) {
        val adError = BeanUtils.deSerialized(context, AdError::class.java, null)
        if (adError != null) {
            val timeMillis = DateUtils.day.time
            // A count saved on an earlier day is ignored, so errorCount stays at 0.
            if (adError.errorTime == timeMillis) {
                errorCount = adError.errorCount
            }
        }
    }

    /**
     * 将异常记录保存
     */
    @Throws(IOException::class)
    private fun saveErrorCountState() {
        val timeMillis = DateUtils.day.time
        // If the context has been collected, nothing is saved, but the in-memory count has already
        // risen.
        contextReference.get()?.let {
            BeanUtils.serialized(it, AdError(timeMillis, errorCount), AdError::class.java.name)
        }
    }

    class AdError(val errorTime: Long, val errorCount: Int) : Serializable
}
