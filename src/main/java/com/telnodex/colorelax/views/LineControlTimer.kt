/*
 * Slides the line-setting panel away after inactivity by switching between two ConstraintSets
 * cloned from the layout at construction. resetConstraintSet keeps the original positions;
 * applyConstraintSet is edited in hide so that line_setting is anchored to bottom_space. Clicking
 * the container restores the layout and restarts the countdown. The countdown only runs while
 * setRunState(true) is in effect.
 */
package com.telnodex.colorelax.views

import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.transition.TransitionManager
import android.view.View
import com.telnodex.colorelax.R
import java.lang.ref.WeakReference

class LineControlTimer(
        constraintLayout: ConstraintLayout,
        containerLineSetting: View
) : CountdownTimer() {
    private var mRunState = false
    private val applyConstraintSet = ConstraintSet()
    private val resetConstraintSet = ConstraintSet()
    /**
     * Held weakly, so the reset and resetHideTimer paths skip their layout work once the layout is
     * gone.
     */
    private val mLayoutReference: WeakReference<ConstraintLayout> = WeakReference(constraintLayout)

    init {
        resetConstraintSet.clone(constraintLayout)
        applyConstraintSet.clone(constraintLayout)
        // Clicking the panel restores the original positions and restarts the countdown, so the
        // panel hides again after 3000 ms of no clicks.
        containerLineSetting.setOnClickListener(this::reset)
    }


    fun reset(v: View) {
        mLayoutReference.get()?.apply {
            TransitionManager.beginDelayedTransition(this)
            resetConstraintSet.applyTo(this)
            startHideTimer()
        }

    }

    fun setRunState(runState: Boolean) {
        mRunState = runState
        if (mRunState) {
            startHideTimer()
        } else {
            // Stopping also restores the original layout, without a transition, through the
            // override below.
            resetHideTimer()
        }
    }

    override fun startHideTimer() {
        // Gating here covers both direct calls and the call from reset, so the panel never starts
        // its countdown while not running.
        if (mRunState) {
            super.startHideTimer()
        }
    }

    fun forceHide() {
        // Unlike handlerCallback, this hides regardless of the run state.
        hide()
    }

    override fun resetHideTimer() {
        mLayoutReference.get()?.apply {
            resetConstraintSet.applyTo(this)
        }
        super.resetHideTimer()
    }

    override fun handlerCallback() {
        if (mRunState) {
            hide()
        }
    }

    fun hide() {
        TransitionManager.beginDelayedTransition(mLayoutReference.get())
        // Dropping the bottom constraint before adding the top one lets line_setting follow
        // bottom_space instead of staying held by its old bottom anchor.
        applyConstraintSet.clear(R.id.line_setting, ConstraintSet.BOTTOM)
        applyConstraintSet.connect(
                R.id.line_setting, ConstraintSet.TOP, R.id.bottom_space, ConstraintSet.TOP, 0
        )
        applyConstraintSet.applyTo(mLayoutReference.get())
    }
}
