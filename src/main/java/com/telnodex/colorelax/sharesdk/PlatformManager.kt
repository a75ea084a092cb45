/*
 * Builds one process-wide list of share targets from the platforms ShareSDK reports. The init
 * block fills the list during construction, so callers reading platformEntityList through instance
 * see it already populated. Each entry gets its label from string resources and its icon from
 * mipmap resources, both found by the platform's name.
 */
package com.telnodex.colorelax.sharesdk

import android.content.Context

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK

import com.mob.MobSDK
import com.mob.tools.utils.ResHelper

class PlatformManager(val context: Context) {
    /**
     * 获取需要分享的平台列表
     */
    val platformEntityList: MutableList<PlatformEntity> = ArrayList()

    object Singleton {
        // Created on first access to Singleton, using whatever context MobSDK holds at that
        // moment.
        val instance = PlatformManager(MobSDK.getContext())
    }

    init {
        val platforms = ShareSDK.getPlatformList()
        setPlatformEntityList(platforms)
    }

    private fun setPlatformEntityList(platforms: Array<Platform>) {
        platforms.forEach { platform ->
            val name = platform.name
            // For a platform named "Wechat" this looks up the string "ssdk_wechat".
            val stringRes = ResHelper.getStringRes(context, "ssdk_${name.lowercase()}")
            val label = context.getString(stringRes)
            // The icon name is lowercased whole, so "Wechat" resolves to
            // "ssdk_oks_classic_wechat".
            val bitmapRes = ResourcesUtils.getBitmapRes(context, "ssdk_oks_classic_$name".lowercase())
            platformEntityList.add(PlatformEntity(label, bitmapRes, 1, platform))
        }
    }

    companion object {
        val instance: PlatformManager
            get() = Singleton.instance
    }
}
