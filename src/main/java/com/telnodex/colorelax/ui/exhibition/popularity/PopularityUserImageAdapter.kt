/*
 * Binds each DataItem to one rounded image: t.data goes to popularity_user_image through
 * setRoundImageUrl with 5. Every view type inflates item_popularity_user_image, and the caller's
 * list is handed straight to BaseRecyclerViewAdapter.
 */
package com.telnodex.colorelax.ui.exhibition.popularity

import android.content.Context

import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.pojo.DataItem
import com.telnodex.colorelax.views.recyclerview.BaseRecyclerViewAdapter
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

internal class PopularityUserImageAdapter(context: Context, val list: List<DataItem>) : BaseRecyclerViewAdapter<DataItem>(context, list) {

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, t: DataItem) {
        holder.setRoundImageUrl(R.id.popularity_user_image, t.data, 5)
    }

    override fun itemLayoutId(viewType: Int): Int {
        return R.layout.item_popularity_user_image
    }

}
