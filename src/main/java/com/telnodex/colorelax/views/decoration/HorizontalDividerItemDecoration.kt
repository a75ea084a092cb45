/*
 * Reserves size pixels below every row through getItemOffsets and fills that gap in onDraw with a
 * rectangle in the paint's colour, inset on each side by the list's padding plus margin. Instances
 * come only from Builder, which turns colour and dimension resource ids into values. Any value not
 * set stays 0, giving a transparent colour or no height.
 */
package com.telnodex.colorelax.views.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A line under each row of a vertical list, of the given colour and thickness, kept the margin
 * away from both sides.
 */
class HorizontalDividerItemDecoration private constructor(color: Int, private val size: Int, private val margin: Int) :
        RecyclerView.ItemDecoration() {
    private val paint = Paint().also { it.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            // The line is drawn from each visible child's current bottom, so it follows rows as
            // they move.
            val top = parent.getChildAt(i).bottom.toFloat()
            c.drawRect((parent.paddingLeft + margin).toFloat(), top, (parent.width - parent.paddingRight - margin).toFloat(), top + size, paint)
        }
    }

    class Builder(private val context: Context) {
        private var color = 0
        private var size = 0
        private var margin = 0

        fun colorResId(id: Int) = apply { color = ContextCompat.getColor(context, id) }

        fun sizeResId(id: Int) = apply { size = context.resources.getDimensionPixelSize(id) }

        fun marginResId(id: Int) = apply { margin = context.resources.getDimensionPixelSize(id) }

        fun build() = HorizontalDividerItemDecoration(color, size, margin)
    }
}
