package com.telnodex.colorelax.views.dialog

import android.app.AlertDialog
import android.content.Context
import com.telnodex.colorelax.R
import com.telnodex.colorelax.channel.ImlAdErrorListener

/**
 * Asks whether to watch an ad, of the given type, to unlock a picture.
 */
object AdvertisingDialog {

    enum class AdType(val message: Int) {
        VIDEO(R.string.ad_video_message),
        INTER(R.string.ad_inter_message)
    }

    /**
     * Shows the question; onConfirm runs when the user agrees. No dialog, and false, while ads
     * are off for the rest of the day after too many ad errors.
     */
    fun showDialog(context: Context, type: AdType, onConfirm: () -> Unit): Boolean {
        // false lets the caller go on without the ad.
        if (!ImlAdErrorListener.singletonInstance().showAdState(context)) return false
        AlertDialog.Builder(context)
                .setMessage(type.message)
                .setPositiveButton(R.string.ad_watch) { _, _ -> onConfirm() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        return true
    }
}
