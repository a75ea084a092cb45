/*
 * Process-wide uncaught exception handler, kept as a lazily created singleton that installs itself
 * when constructed. On a crash it prints the trace and notifies the AppExceptionListener first. It
 * then records the app version and every Build field into infos, and finally passes the exception
 * to the handler that was the default before it. Both setErrorListenner and init(context) must run
 * before a crash, since the crash path reads both lateinit fields.
 */
package com.telnodex.colorelax.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

/**
 * 异常捕捉
 */
class CrashHandler : Thread.UncaughtExceptionHandler {

    private val tag = "CrashHandler"
    /**
     * Set only through setErrorListenner; reading it before that throws, which would stop the
     * crash path before the default handler runs.
     */
    private lateinit var mErrorListener: AppExceptionListener

    private lateinit var mContext: Context
    /**
     * Keys are the names "versionName" and "versionCode" plus each Build field name; collecting
     * again overwrites earlier values.
     */
    private val infos = HashMap<String, String>()
    /**
     * The handler that was the default before this one; it receives each exception last.
     */
    private var mDefaultHandler: Thread.UncaughtExceptionHandler?


    init {
        // The constructor already makes this the default handler, so exceptions are caught from
        // the first access to instance, even before init.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    private object Singleton {
        @SuppressLint("StaticFieldLeak")
        val instance = CrashHandler();
    }

    companion object {
        /**
         * The first read of instance constructs the Singleton object and, through the init block,
         * installs the handler.
         */
        val instance: CrashHandler by lazy { Singleton.instance }
    }

    fun setErrorListenner(errorListener: AppExceptionListener) {
        mErrorListener = errorListener
    }

    fun init(context: Context) {
        mContext = context
        // Re-reads the default handler only when another one was installed since, so this object
        // never becomes its own stored default.
        if (Thread.getDefaultUncaughtExceptionHandler() !== this)
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * The listener is called before collecting info, so painting saving and activity finishing
     * happen even if collection later fails; the stored default handler (the system's, which
     * ends the process) is called last.
     */
    override fun uncaughtException(t: Thread?, e: Throwable?) {
        e!!.printStackTrace()
        mErrorListener.onAppException()
        handleException(e)
        mDefaultHandler?.uncaughtException(t, e)
    }

    private fun handleException(e: Throwable?): Boolean {
        if (e == null) {
            return false
        }
        if (e is OutOfMemoryError) {
        }


        collectDeviceInfo(mContext)
        return true
    }


    private fun collectDeviceInfo(ctx: Context) {
        try {
            val pm = ctx.packageManager

            val pi = pm.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                // A missing versionName is stored as the text "null" so the map holds no null
                // values.
                val versionName = if (pi.versionName == null) "null" else pi.versionName
                // The integer version code becomes a string, e.g. 12 becomes "12".
                val versionCode = "" + pi.versionCode

                infos["versionName"] = versionName
                infos["versionCode"] = versionCode
            }

        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(tag, "an error occured when collect package info", e)

        }


        // Build's fields are static, so get(null) reads them with no instance.
        val fields = Build::class.java.declaredFields

        for (field in fields) {
            // Each field is read in its own try, so one failing field is logged and skipped while
            // the loop goes on.
            try {
                field.isAccessible = true
                infos.put(field.name, field.get(null).toString())

                Log.d(tag, field.name + " : " + field.get(null))
            } catch (e: Exception) {
                Log.e(tag, "an error occured when collect crash info", e)
            }

        }
    }
}
