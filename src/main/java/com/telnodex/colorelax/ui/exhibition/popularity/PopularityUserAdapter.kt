/*
 * The base adapter supplies each row and its bound user t. Avatar, nickname and count are then set
 * by view id in item_popularity_user, with the avatar drawn round.
 */
package com.telnodex.colorelax.ui.exhibition.popularity

import android.content.Context

import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.gallery.activity.bean.UserDataBean
import com.telnodex.colorelax.views.recyclerview.BaseRecyclerViewAdapter
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

/**
 * One row a user: avatar, nickname and popularity.
 */
internal class PopularityUserAdapter(context: Context, val list: List<UserDataBean.DataBean>) : BaseRecyclerViewAdapter<UserDataBean.DataBean>(context, list) {

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, t: UserDataBean.DataBean) {
        holder.setCircleImageUrl(R.id.popularity_user_avatar, t.headimg)
        holder.setText(R.id.popularity_user_name, t.nickname)
        // popularitys is an int, so it is made into text before it is set.
        holder.setText(R.id.popularity_user_count, t.popularitys.toString())
    }

    override fun itemLayoutId(viewType: Int): Int = R.layout.item_popularity_user
}
