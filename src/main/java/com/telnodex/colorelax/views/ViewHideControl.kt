/*
 * Shows a view and then hides it again after 3000 ms without activity, with animations for both
 * changes. startHideTimer makes the view visible and posts HideTask. HideTask sends MSG_HIDE to
 * HideHandler, which passes it to handlerCallback to run the hide animation and set the view to
 * GONE. resetHideTimer restarts the countdown without changing visibility, and endHideTimer
 * cancels it.
 */
package com.telnodex.colorelax.views

import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.telnodex.colorelax.R
import java.lang.ref.WeakReference

class ViewHideControl(view: View) {
    private val MSG_HIDE = 1
    private val POST_DELAY = 3000L
    private val mHideHandler: HideHandler
    private val mHideTask = HideTask()
    private val mView: WeakReference<View> = WeakReference(view)
    /**
     * Both animations are loaded once from the view's context at construction, so the view must be
     * available then even though later use goes through the weak reference.
     */
    private val mShowAnimation = AnimationUtils.loadAnimation(view.context, R.anim.auto_show_anim)
    private val mHideAnimation = AnimationUtils.loadAnimation(view.context, R.anim.auto_hide_anim)

    init {
        // HideHandler is built with the no-argument Handler constructor, so this object must be
        // created on a thread with a Looper, and the hide runs on that thread.
        mHideHandler = HideHandler(this::handlerCallback)
    }


    private fun handlerCallback(msg: Message?) {
        if (msg == null) {
            throw NullPointerException()
        } else if (msg.what == MSG_HIDE) {
            mView.get()?.apply {
                startAnimation(mHideAnimation)
                // GONE is set at once after the animation starts, so the animation plays on a view
                // that no longer takes layout space.
                visibility = View.GONE
            }
        }
    }

    fun startHideTimer() {
        val view = mView.get() ?: return
        mHideHandler.removeCallbacks(mHideTask)
        // The show animation only plays when the view was not already visible, so repeated calls
        // just extend the countdown.
        if (view.visibility != View.VISIBLE) {
            view.startAnimation(mShowAnimation)
            view.visibility = View.VISIBLE
        }
        mHideHandler.postDelayed(mHideTask, POST_DELAY)
    }

    fun endHideTimer() {
        mHideHandler.removeCallbacks(mHideTask)
    }

    fun resetHideTimer() {
        mHideHandler.removeCallbacks(mHideTask)
        mHideHandler.postDelayed(mHideTask, POST_DELAY)
    }

    private class HideHandler constructor(val handlerCallback: (Message?) -> Unit) : Handler() {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            handlerCallback.invoke(msg)
        }
    }

    private inner class HideTask : Runnable {
        override fun run() {
            // messageWhat=MSG_HIDE，所以在handleMessage()中执行了handlerCallback()
            mHideHandler.obtainMessage(MSG_HIDE).sendToTarget()
        }
    }
}
