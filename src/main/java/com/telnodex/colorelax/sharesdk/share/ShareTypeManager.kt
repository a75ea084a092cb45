package com.telnodex.colorelax.sharesdk.share

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.mob.MobSDK
import com.telnodex.colorelax.R

/**
 * Shares what ResourcesManager holds on one platform; the listener hears how the share ended.
 */
class ShareTypeManager(private val context: Context,
                       private val platform: Platform,
                       private val listener: PlatformActionListener) {

    /**
     * shareType is the platform's share type, Platform.SHARE_TEXT (1) or Platform.SHARE_IMAGE (2).
     */
    fun shareShow(shareType: Int) {
        // Reads whatever ResourcesManager holds at this moment.
        val resources = ResourcesManager.getInstace(context)
        val params = Platform.ShareParams()
        params.shareType = shareType
        params.text = resources.text
        params.imagePath = resources.imagePath
        params.imageData = resources.imageBmp
        // The listener is set before share so the outcome is heard.
        platform.setPlatformActionListener(listener)
        platform.share(params)
    }

    /**
     * Tells the user how a share ended, on the main thread (the platforms answer on their own).
     */
    class MyPlatformActionListener : PlatformActionListener {
        override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) = show(R.string.share_completed)

        override fun onError(platform: Platform?, action: Int, error: Throwable?) = show(R.string.share_failed)

        override fun onCancel(platform: Platform?, action: Int) = show(R.string.share_canceled)

        private fun show(message: Int) {
            // Posted to the main looper because a Toast needs a looper thread. MobSDK's context is
            // used since this listener holds none.
            Handler(Looper.getMainLooper()).post { Toast.makeText(MobSDK.getContext(), message, Toast.LENGTH_SHORT).show() }
        }
    }
}
