/*
 * Acts as a reusable countdown that runs an abstract action 3000 ms after startHideTimer. The
 * class is both the Handler and the Runnable it posts to itself. When the delay ends, run sends a
 * MSG_HIDE message, and handleMessage routes it to handlerCallback(). Both endHideTimer and
 * resetHideTimer only cancel the pending run.
 */
package com.telnodex.colorelax.views

import android.os.Handler
import android.os.Message

/**
 * 倒计时定时器
 *
 */
abstract class CountdownTimer : Handler(), Runnable {
    private val MSG_HIDE = 0x111
    private val POST_DELAY = 3000L

    open fun startHideTimer() {
        // Removing the pending run first means a repeated call restarts the full delay instead of
        // queuing a second callback.
        removeCallbacks(this)
        postDelayed(this, POST_DELAY)
    }

    open fun endHideTimer() {
        removeCallbacks(this)
    }

    open fun resetHideTimer() {
        removeCallbacks(this)
    }

    /**
     * 收到消息后交给 handlerCallback(msg) 处理
     *
     * @param msg
     */
    override fun handleMessage(msg: Message?) {
        handlerCallback(msg)
    }

    private fun handlerCallback(msg: Message?) {
        // A null message throws here; any message other than MSG_HIDE is ignored.
        msg!!
        if (msg.what == MSG_HIDE) {
            handlerCallback()
        }
    }

    override fun run() {
        // messageWhat=MSG_HIDE，所以在handleMessage()中执行了handlerCallback()
        obtainMessage(MSG_HIDE).sendToTarget()
    }

    /**
     * 规定时间到达后的回调
     */
    abstract fun handlerCallback()
}
