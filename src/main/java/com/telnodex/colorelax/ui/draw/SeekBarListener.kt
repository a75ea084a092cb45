/*
 * Forwards SeekBar changes to a ColourSurfaceView: the breadth bar sets the brush radius and the
 * opacity bar sets alpha, both from the raw progress value. Starting a drag stops the
 * LineControlTimer's hide timer, and releasing restarts it. Both targets are held weakly, so once
 * either is collected its calls are skipped.
 */
package com.telnodex.colorelax.ui.draw

import android.widget.SeekBar

import com.telnodex.colorelax.views.LineControlTimer
import com.zy.colorex.photoview.surface.ColourSurfaceView
import com.telnodex.colorelax.R

import java.lang.ref.WeakReference

class SeekBarListener(imageView: ColourSurfaceView, countdownTimer: LineControlTimer) : SeekBar.OnSeekBarChangeListener {

    private val mImageView: WeakReference<ColourSurfaceView> = WeakReference(imageView)
    private val mCountdownTimer: WeakReference<LineControlTimer> = WeakReference(countdownTimer)

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Bars with any other id are ignored.
        when (seekBar!!.id) {
            R.id.breadth -> {
                mImageView.get()?.run {
                    setRadius(progress)
                }
            }
            R.id.opacity -> {
                mImageView.get()?.run {
                    setAlpha(progress)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        mCountdownTimer.get()?.endHideTimer()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        mCountdownTimer.get()?.startHideTimer()
    }
}
