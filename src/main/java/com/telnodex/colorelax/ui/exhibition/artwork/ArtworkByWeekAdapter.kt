/*
 * Shows a flat list of artworks as rounded thumbnails, one cell each, using the first thumbnail
 * URL of every item. A tap hands the whole list and the tapped position to onExhibitionItemClick,
 * passing 0 where the weekly screen passes its page count.
 */
package com.telnodex.colorelax.ui.exhibition.artwork

import android.content.Context
import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.exhibition.onExhibitionItemClick
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean
import com.telnodex.colorelax.views.recyclerview.BaseRecyclerViewAdapter
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

class ArtworkByWeekAdapter(context: Context, val list: List<DiscoverBean.DataBeanX>) :
        BaseRecyclerViewAdapter<DiscoverBean.DataBeanX>(context, list) {

    override fun itemLayoutId(viewType: Int): Int {
        return R.layout.item_popularity_user_image
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, t: DiscoverBean.DataBeanX) {
        // thumb must be non-null and hold at least one URL, or binding throws.
        val imgUrls = t.attach.image.thumb!!
        holder.setRoundImageUrl(R.id.popularity_user_image, imgUrls[0], 5)
        holder.itemView.setOnClickListener {
            onExhibitionItemClick(it.context, list, 0, position)
        }
    }
}
