package com.telnodex.colorelax.utils

import android.view.View

/**
 * Slides a bottom panel in from below the screen and back out.
 */
object AnimationUtils {
    private const val DURATION = 300L

    fun slideToUp(view: View) {
        // Starts a full screen height down, so it is off-screen wherever it sits.
        view.translationY = view.resources.displayMetrics.heightPixels.toFloat()
        view.animate().translationY(0f).setDuration(DURATION).start()
    }

    fun slideToDown(view: View, onEnd: () -> Unit) {
        // Moves only by its own height; onEnd runs after the animation.
        view.animate().translationY(view.height.toFloat()).setDuration(DURATION).withEndAction(onEnd).start()
    }
}
