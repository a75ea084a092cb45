/*
 * Snaps horizontal lists so that a chosen child lands at a fixed point near the start of the list,
 * and leaves vertical lists to LinearSnapHelper. findSnapView chooses the child, and
 * calculateDistanceToFinalSnap gives the scroll needed to reach it; SnapHelper calls them in that
 * order when scrolling settles.
 */
package com.telnodex.colorelax.views.recyclerview

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 *  FileName:       CustomSnapHelper
 *  Profile:        LinearSnapHelper的扩展
 */

class CustomSnapHelper : LinearSnapHelper() {
    /**
     * Only the x distance is set, and y stays 0. Example: with a start padding of 16, a target
     * decorated start of 116 and a width of 200, the result is 100 + 100 = 200, so the list
     * scrolls by 200 px.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            // Snap the center of the target View to the start of the layout
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager)) + targetView.width / 2
        } else {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView)
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        // Horizontal layouts pick the child by its start, as they snap to the start.
        if (layoutManager != null && layoutManager.canScrollHorizontally()) {
            return findSnapView(layoutManager, getHorizontalHelper(layoutManager))
        }
        return super.findSnapView(layoutManager)
    }

    /**
     * Keeps the first visible child when its decorated end is above 0 and at least half its
     * decorated width; otherwise it takes the next position. Example: with a width of 300, an end
     * of 120 fails 120 >= 150, so the second visible item is chosen, while an end of 200 keeps the
     * first.
     */
    private fun findSnapView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        if (layoutManager is LinearLayoutManager) {
            var firstPosition = layoutManager.findFirstVisibleItemPosition()
            layoutManager.findLastVisibleItemPosition()

            // No visible item
            if (firstPosition == RecyclerView.NO_POSITION) {
                return null
            }

            var child = layoutManager.findViewByPosition(firstPosition)
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                return child
            } else {
                firstPosition++
                return layoutManager.findViewByPosition(firstPosition)
            }
        } else {
            return super.findSnapView(layoutManager)
        }
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return OrientationHelper.createHorizontalHelper(layoutManager)
    }
}
