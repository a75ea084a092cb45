/*
 * Handles a tap on one share-platform item. It records an analytics event, loads a caption, this
 * object's image path and bitmap into the shared ResourcesManager instance, and then asks a
 * ShareTypeManager for the tapped platform to show an image share reporting to the given listener.
 */
package com.telnodex.colorelax.ui.share

import android.graphics.Bitmap
import android.view.View

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.mob.MobSDK
import com.telnodex.colorelax.sharesdk.PlatformEntity
import com.telnodex.colorelax.sharesdk.analytics.AnalyticsManager
import com.telnodex.colorelax.sharesdk.share.ResourcesManager
import com.telnodex.colorelax.sharesdk.share.ShareTypeManager

class OnShareItemClickListener(private val bitmap: Bitmap,
                               private val imagePath: String,
                               private val listener: PlatformActionListener) {
    fun onShareItemClick(view: View, platform: PlatformEntity) {
        // 统计分享点击
        AnalyticsManager.onEvent(view.context, AnalyticsManager.AnalyticsEvent.g.eventID)
        // 设置分享图的属性
        ResourcesManager.getInstace(MobSDK.getContext()).setText("分享")
        // The path and bitmap are set before shareShow is called, so that call runs after the
        // resources hold the current image.
        ResourcesManager.getInstace(MobSDK.getContext()).setImagePath(imagePath)
        ResourcesManager.getInstace(MobSDK.getContext()).setImageBmp(bitmap)
        // 图片本地分享
        ShareTypeManager(view.context, platform.platform, listener).shareShow(Platform.SHARE_IMAGE)
    }
}
