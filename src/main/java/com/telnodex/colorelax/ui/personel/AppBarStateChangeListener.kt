/*
 * Turns the app bar's scroll offset into one of three states and calls onStateChanged only when
 * the state differs from the last one reported. Because mCurrentState starts as IDLE, the first
 * offset of 0 reports EXPANDED.
 */
package com.telnodex.colorelax.ui.personel

import android.support.design.widget.AppBarLayout

/**
 * Reports the app bar's state when it changes: fully open, fully collapsed, or in between.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State { EXPANDED, COLLAPSED, IDLE }

    private var mCurrentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            // With a scroll range of 300, an offset of -300 or beyond is COLLAPSED, while -150
            // stays IDLE.
            Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != mCurrentState) {
            mCurrentState = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
