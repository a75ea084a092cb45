package com.telnodex.colorelax.ui.exhibition

import android.app.Activity
import android.content.Context

import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean.DataBeanX
import com.telnodex.colorelax.views.AlsoPaintClickListener

/**
 * Opens the artwork at position of an exhibition list (pageNum pages loaded): its picture, to paint
 * the same, behind the ad gate of AlsoPaintClickListener.
 */
fun onExhibitionItemClick(context: Context, list: List<DataBeanX>, pageNum: Int, position: Int) {
    // context must be an Activity, or the cast throws. The artwork is opened by its imgid alone.
    AlsoPaintClickListener().onClick(context as Activity, list[position].imgid)
}
