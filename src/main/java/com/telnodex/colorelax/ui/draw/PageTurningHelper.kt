/*
 * Snaps a RecyclerView page by page as PagerSnapHelper does, and calls pageTurnedCallback with the
 * layout manager and target view each time a snap distance is computed, before that distance is
 * returned.
 */
package com.telnodex.colorelax.ui.draw

import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

class PageTurningHelper(private val pageTurnedCallback: (RecyclerView.LayoutManager, View) -> Unit)
    : PagerSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager,
                                              targetView: View): IntArray? {
        pageTurnedCallback.invoke(layoutManager, targetView)
        return super.calculateDistanceToFinalSnap(layoutManager, targetView)
    }
}
