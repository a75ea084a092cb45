/*
 * Lays out children exactly as LinearLayoutManager does; the offsetChildrenHorizontal override
 * only calls the parent method and adds no behaviour.
 */
package com.telnodex.colorelax.views.recyclerview

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 *  FileName:       CustomLinearManager
 *  Profile:        LinearLayoutManager的扩展
 */

class CustomLinearManager(context: Context?, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun offsetChildrenHorizontal(dx: Int) {
        super.offsetChildrenHorizontal(dx)
    }
}
