/*
 * Binds each artwork to a grid cell that shows its first thumbnail through setRoundImageUrl, and
 * reports taps by the cell's position.
 */
package com.telnodex.colorelax.ui.exhibition.artwork

import android.content.Context

import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean.DataBeanX
import com.telnodex.colorelax.views.recyclerview.BaseRecyclerViewAdapter
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

internal class ArtworkAllAdapter(context: Context, val list: List<DataBeanX>, val onItemClickListener: (Int) -> Unit) : BaseRecyclerViewAdapter<DataBeanX>(context, list) {

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, t: DataBeanX) {
        // Expects thumb to be non-null and to hold at least one entry.
        val thumb = t.attach.image.thumb!![0]
        holder.setRoundImageUrl(R.id.popularity_user_image, thumb, 5)

        holder.itemView.setOnClickListener {
            // The position passed is the one captured when this cell was bound.
            onItemClickListener.invoke(position)
        }
    }

    override fun itemLayoutId(viewType: Int): Int = R.layout.item_popularity_user_image
}
