package com.telnodex.colorelax.ui.gallery.comment

import android.content.Context

import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.gallery.activity.bean.CommentBean
import com.telnodex.colorelax.views.recyclerview.BaseRecyclerViewAdapter
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

class CommentListAdapter(context: Context, list: List<CommentBean.DataBean>) : BaseRecyclerViewAdapter<CommentBean.DataBean>(context, list) {




    /**
     * Every row uses the same layout whatever viewType is.
     */
    override fun itemLayoutId(viewType: Int): Int {
        return R.layout.item_comment
    }

    /**
     * Binds nothing yet, so rows show the layout's default content.
     */
    override fun onBindViewHolder(holder: RecyclerViewHolder?, position: Int, t: CommentBean.DataBean?) {
    }
}
