package com.telnodex.colorelax.views.recyclerview

import android.support.v7.widget.RecyclerView

// TEMPORARY (issue 9 owns this)
class GridSpacingItemDecoration(spanCount: Int, spacing: Int, includeEdge: Boolean) : RecyclerView.ItemDecoration()
