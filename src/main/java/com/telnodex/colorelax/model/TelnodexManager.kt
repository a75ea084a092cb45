/*
 * Reads app switches from online parameters fetched at runtime and combines them with a locally
 * stored rating flag, all through one shared instance. initZYSDK must succeed before getRateState
 * consults the remote rate parameter, because only its success callback sets zysdkResultState.
 * setRateState persists the flag and broadcasts the manager on EventBus. The companion's dialogs
 * open the store page and, after a delay, thank the user.
 */
package com.telnodex.colorelax.model

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.telnodex.colorelax.R
import com.telnodex.colorelax.utils.EvaluateUtil
import com.telnodex.colorelax.utils.SPUtils
import com.telnodex.colorelax.views.dialog.RateDialog
import com.telnodex.zylib.ZYParamCall
import com.telnodex.zylib.ZYParamOnline
import org.greenrobot.eventbus.EventBus

class TelnodexManager(context: Context) {

    private var zysdkResultState = false
    private val ZYManV = "ZYManV"
    private val ZYIrate = "ZYIrate"
    private val ZYInteBackWay = "ZYInteBackWay"
    private val ZYAdShowError = "ZYAdShowError"
    private val ZYSocailBanner = "ZYSocailBanner"
    private val ZYShowAd = "ZYShowAd"

    /**
     * 用户评价
     */
    private val key_rate = "rate"
    private var Is_FUcha = false
    /**
     * The flag is stored as a string. Only text equal to "true", ignoring case, gives true, and a
     * missing value gives false.
     */
    private var rateState : Boolean = context.let {
        SPUtils.getString(it, key_rate)?.toBoolean()  ?: false
    }

    companion object {
        private var instance : TelnodexManager? = null
        /**
         * Later calls return the first instance unchanged, so only the first caller's context is
         * used, and only to read the stored rating flag.
         */
        fun singleton(context: Context) : TelnodexManager{
            if (instance == null){
                instance = TelnodexManager(context)
            }
            return instance!!
        }

        fun showRateDialog(context: Context, market: String, rateGameCallBack: () -> Unit) =
                RateDialog.Builder(context)
                        .setCallback {
                            context.packageName.also {
                                EvaluateUtil.launchAppDetail(
                                        context,
                                        it, market
                                )
                            }
                            // The no-argument Handler posts to the looper of the thread running
                            // this callback. After 3000 ms the caller's callback runs, and then
                            // the thanks dialog appears.
                            Handler().postDelayed({
                                rateGameCallBack()
                                gratefullDialog(context)
                            }, 3000)
                        }
                        .create().show()


        internal fun gratefullDialog(context: Context) =
                AlertDialog.Builder(context).setIcon(R.mipmap.icon_app).setTitle(R.string.app_name)
                        .setMessage(R.string.message_for_evalate).setPositiveButton("确定") { di, _ ->
                            di.dismiss()
                        }.create().show()

    }

    /** 初始化在线参数 */
    fun initZYSDK() {
        ZYParamOnline.getInstance().initParam(object : ZYParamCall {
            override fun paramCallBack(paramDict: Map<String, String>) {
                Log.e("在线参数", "返回参数${paramDict}")
                // Only a successful load lets getRateState read the remote rating parameter, and a
                // later error switches that off again.
                zysdkResultState = true
            }

            override fun paramErrorCallback(string: String?) {
                Log.e("在线参数错误", "错误原因:${string}")
                zysdkResultState = false
            }
        })
    }

    /**
     * A stored true always wins. Otherwise the ZYIrate parameter is consulted only after the
     * online parameters have loaded: when it is 1, or not a number, the result is rateState
     * (false here), and in every other case it is true. Before loading, or after a load error,
     * the result is false.
     */
    fun getRateState(): Boolean = if (rateState) rateState
        else if (zysdkResultState) {
            if (isCanRateApp()) rateState else true
        } else rateState

    /** 获取插屏广告回调方式 */
    fun getInterstitialCallbackWay(): Boolean {
        try {
            // Only 1 gives true and other numbers give false. Text that is not a number makes
            // toInt throw NumberFormatException, which is caught and also gives false.
            var paramOf = ZYParamOnline.getInstance().getParamOf(ZYInteBackWay)
            if (TextUtils.isEmpty(paramOf))
                return false
            else if (paramOf!!.toInt() == 1)
                return true
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return false
    }

    fun getZYAdShowError(): Boolean {
        try {
            var paramOf = ZYParamOnline.getInstance().getParamOf(ZYAdShowError)
            if (TextUtils.isEmpty(paramOf))
                return false
            else if (TextUtils.isDigitsOnly(paramOf) && paramOf!!.toInt() == 1)
                return true
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return false
    }

    /** 社交横幅开关 */
    fun getZYSocailBanner(): Boolean {
        try {
            val paramOf = ZYParamOnline.getInstance().getParamOf(ZYSocailBanner)
            // There is no empty check here: null fails the !! and empty text fails toInt, and both
            // exceptions are caught and fall through to false.
            if (paramOf!!.toInt() == 1)
                return true
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        return false
    }

    fun getZYShowAd(): Boolean {
        try {
            val paramOf = ZYParamOnline.getInstance().getParamOf(ZYShowAd)
            // This compares text, so only exactly "1" gives true. "01" or " 1" give false, unlike
            // the numeric parsing in the methods above.
            if (TextUtils.isEmpty(paramOf) || paramOf.equals("0"))
                return false
            else if (paramOf.equals("1")) {
                return true
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return false
    }

    fun getZYShowManV(): Boolean {
        try {
            val paramOf = ZYParamOnline.getInstance().getParamOf(ZYManV)
            // This follows the same exact-text rule as getZYShowAd, so only "1" turns the switch
            // on.
            if (TextUtils.isEmpty(paramOf) || paramOf.equals("0"))
                return false
            else if (paramOf.equals("1"))
                return true
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return false
    }

    private fun isCanRateApp(): Boolean {
        try {
            val paramOf = ZYParamOnline.getInstance().getParamOf(ZYIrate)
            if (TextUtils.isEmpty(paramOf))
                return false
            else if (paramOf!!.toInt() == 1)
                return true
        } catch (e: NumberFormatException) {
            // A value that is not a number keeps the rating asked for, so it unlocks nothing.
            e.printStackTrace()
            return true
        }
        return false
    }

    fun setRateState(context: Context, rateState: Boolean){
        this.rateState = rateState
        SPUtils.putString(context, key_rate, rateState.toString())
        // The event is the manager itself, so subscribers receive this instance and can read
        // getRateState again.
        EventBus.getDefault().post(this)
    }

    /** 当前是否在审核期内 */
    fun Is_Shenhe(activity: Activity?) {
        activity!!.runOnUiThread {
            // The review check reports through a callback. Each branch posts back to the UI thread
            // to set Is_FUcha: true when state is false, false when state is true.
            ZYParamOnline.getInstance().checkSecondReviewState { state ->
                if (state) {
                    activity.runOnUiThread {
                        try {
                            Is_FUcha = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    activity.runOnUiThread {
                        try {
                            Is_FUcha = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
