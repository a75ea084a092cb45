/*
 * Makes a RelativeLayout square by copying whichever measure spec is exact onto the other axis.
 * Both sizes are first taken from the parent's specs, then turned into EXACTLY specs. If the width
 * is exact, the height spec is set to match it; otherwise, if the height is exact, the width spec
 * is set to match the height. RelativeLayout then measures its children with the adjusted specs.
 */
package com.telnodex.colorelax.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

class SquareLayout : RelativeLayout {
    constructor(ctx: Context) : super(ctx) {}

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {}

    constructor(ctx: Context, attrs: AttributeSet, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr) {}

    constructor(ctx: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(ctx, attrs, defStyleAttr, defStyleRes) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Set the dimensions
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec))

        // Children are just made to fill our space.
        var childWidthSize = measuredWidth
        // Example: width EXACTLY 1080 and height AT_MOST 1920 give measured 1080 and 1920; the
        // width branch then turns the height spec into EXACTLY 1080, so super measures 1080 by
        // 1080.
        childWidthSize = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY)
        var childHeightSize = measuredHeight
        childHeightSize = View.MeasureSpec.makeMeasureSpec(childHeightSize, View.MeasureSpec.EXACTLY)
        val widthModeSpec = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightModeSpec = View.MeasureSpec.getMode(heightMeasureSpec)
        when {
            widthModeSpec == View.MeasureSpec.EXACTLY -> childHeightSize = childWidthSize
            // Width is checked first, so when both are exact the width wins and the layout stays
            // square.
            heightModeSpec == View.MeasureSpec.EXACTLY -> childWidthSize = childHeightSize
            else -> Log.e("SquareLayout", "SquareLayout must be match_parent")
        }

        // This measures a second time with the square specs, so it replaces the dimensions set
        // above; in the logged case, both specs keep the sizes from getDefaultSize, and with an
        // UNSPECIFIED mode that size is 0.
        super.onMeasure(childWidthSize, childHeightSize)
    }
}
