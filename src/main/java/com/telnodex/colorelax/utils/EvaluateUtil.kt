package com.telnodex.colorelax.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

/**
 * App 评分 Util
 */
object EvaluateUtil {

    /**
     * 跳转到应用市场的应用详情
     *
     */
    fun toMarketplace(context: Context) {
        // The id is this app's own package name, so the store opens this app's page.
        val uri: Uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val marketPkg = getMarketPackageName(context)
        if (!TextUtils.isEmpty(marketPkg)) {
            // An uninstalled store is never pinned, so any app that handles market links can still
            // take the intent.
            if (isAvilible(context, marketPkg)) {
                intent.setPackage(marketPkg)
            }
        }
        // NEW_TASK lets startActivity work from a non-Activity context such as the application
        // context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or  //如果设置，这个任务和它的所有活动将在一个新的任务中启动。
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET //如果设置，任务被重置时该活动及其上的所有活动都将被清除。
        // With no market app to take the link, the failure is only printed, as in launchAppDetail.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * 有待完善, 这种方式只能对常见的市场进行适配, 对于一些偏门市场还没做
     */
    private fun getMarketPackageName(context: Context): String {
        // Channels mapped to an empty string, and unknown channels, mean no store is pinned.
        when (ManifestUtils.getChannelName(context)) {
            "xioami" -> return "com.xiaomi.market"
            "huawei" -> return "com.huawei.appmarket"
            "yingyongbao" -> return "com.tencent.android.qqdownloader"
            "vivo" -> return ""
            "oppo" -> return "com.oppo.market"
            "sougou" -> return ""
            "baidu" -> return ""
            else -> {
            }
        }
        return ""
    }

    /**
     * 判断手机上是否安装了这个市场
     * 安装了的话才能跳转否则不能跳转
     * @param packageName 市场包名
     * @return 是否安装
     */
    fun isAvilible(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        // Flag 0 asks for no extra package details, since only package names are compared.
        val installedPackages = packageManager.getInstalledPackages(0)
        val installedNames: MutableList<String> = ArrayList()
        if (installedPackages != null) {
            for (i in installedPackages.indices) {
                installedNames.add(installedPackages[i].packageName)
            }
        }
        return installedNames.contains(packageName)
    }

    /**
     * 打开指定APP详情页面
     * @param appPkg 需要打开的APP包名
     * @param marketPkg 应用市场包名
     */
    fun launchAppDetail(context: Context, appPkg: String, marketPkg: String) {
        try {
            // An empty app package returns without launching anything.
            if (TextUtils.isEmpty(appPkg)) return
            val uri: Uri = Uri.parse("market://details?id=" + appPkg)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // An empty store package leaves the choice of store to the system, while a pinned
            // store that is missing makes startActivity throw into the catch.
            if (!TextUtils.isEmpty(marketPkg)) intent.setPackage(marketPkg)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
