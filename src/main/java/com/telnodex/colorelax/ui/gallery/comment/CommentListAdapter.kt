/*
 * Binds comment entries into rows for a RecyclerView through BaseRecyclerViewAdapter, which
 * supplies the list, the holder and the item at each position.
 */
package com.telnodex.colorelax.ui.gallery.comment

import android.content.Context

import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.gallery.activity.bean.CommentBean
import com.telnodex.colorelax.views.recyclerview.BaseRecyclerViewAdapter
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

class CommentListAdapter(context: Context, list: List<CommentBean.DataBean>) : BaseRecyclerViewAdapter<CommentBean.DataBean>(context, list) {




    /**
     * viewType is ignored, so every row uses item_comment.
     */
    override fun itemLayoutId(viewType: Int): Int {
        return R.layout.item_comment
    }

    /**
     * Shows who wrote the comment (avatar and nickname), when, and what.
     */
    override fun onBindViewHolder(holder: RecyclerViewHolder?, position: Int, t: CommentBean.DataBean?) {
        // The avatar is loaded from the headimg URL into a circular image; holder and item are
        // asserted non-null.
        holder!!.setCircleImageUrl(R.id.iv_comment_user, t!!.headimg)
        holder.setText(R.id.tv_comment_name, t.nickname)
        holder.setText(R.id.tv_comment_time, t.create_time)
        holder.setText(R.id.tv_comment_content, t.content)
    }
}
