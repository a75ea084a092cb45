/*
 * Adds fixed spacing around every RecyclerView child, either the same value on all four sides or
 * one value per side, set once in a constructor.
 */
package com.telnodex.colorelax.views.recyclerview

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 *  FileName:       SpaceItemDecoration
 *  Profile:        RecyclerView.ItemDecoration的扩展
 */

class SpaceItemDecoration : RecyclerView.ItemDecoration {
    private var mTopSpace: Int = 0
    private var mRightSpace: Int = 0
    private var mBottomSpace: Int = 0
    private var mLeftSpace: Int = 0

    /**
     * 设置均匀间隔
     *
     * @param space 间隔
     */
    constructor(space: Int) {
        mTopSpace = space
        mRightSpace = space
        mBottomSpace = space
        mLeftSpace = space
    }

    /**
     * 设置单独间隔
     *
     * @param left   左间隔
     * @param top    顶部间隔
     * @param right  右间隔
     * @param bottom 底部间隔
     */
    constructor(left: Int, top: Int, right: Int, bottom: Int) {
        mTopSpace = top
        mRightSpace = right
        mBottomSpace = bottom
        mLeftSpace = left
    }

    /**
     * Every child gets the same offsets, so two neighbours are separated by the sum of the facing
     * sides: with a space of 8, items sit 16 px apart but only 8 px from the list edges.
     */
    override fun getItemOffsets(outRect: Rect, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = mLeftSpace
        outRect.top = mTopSpace
        outRect.bottom = mBottomSpace
        outRect.right = mRightSpace
    }
}
