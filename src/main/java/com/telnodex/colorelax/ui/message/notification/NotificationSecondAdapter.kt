package com.telnodex.colorelax.ui.message.notification

import android.content.Context
import android.view.View

import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.pojo.NotificationBean
import com.telnodex.colorelax.utils.DateUtils
import com.telnodex.colorelax.views.recyclerview.BaseRecyclerViewAdapter
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

/**
 * 列表Adapter
 */
class NotificationSecondAdapter(context: Context, list: List<NotificationBean>,
                                val onItemClick: (Int, NotificationBean?) -> Unit)
    : BaseRecyclerViewAdapter<NotificationBean>(context, list) {

    /**
     * Binds one notification row; a null item or missing field leaves that view empty where
     * possible.
     */
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, item: NotificationBean?) {
        holder.apply {
            setCircleImageUrl(R.id.iv_notification_user, item?.extra?.headimg)
            setText(R.id.tv_notification_title, item?.extra?.nickname)
            // A null time throws here and is caught, so the time text is cleared.
            try {
                setText(R.id.tv_notification_time, DateUtils
                        .getFormatString(item?.time ?: throw NullPointerException()))
            } catch (e: Exception) {
                e.printStackTrace()
                setText(R.id.tv_notification_time, null)
            }
            // A null item or contentForType throws outside any catch, so binding fails for that
            // row.
            setText(R.id.tv_notification_content,
                    item?.extra?.nickname + mContext.getString(item?.contentForType ?: throw NullPointerException()))
            setRoundImageUrl(R.id.iv_notification_icon, item?.extra?.thumb)
            // The unread dot shows only for is_read equal to "0".
            setViewVisibility(R.id.iv_read_icon, if (item?.is_read == "0") View.VISIBLE else View.GONE)
            // The click passes the row's position at the time of the click, so callers index
            // dataList with it even after a row above was removed.
            itemView.setOnClickListener { onItemClick(adapterPosition, item) }
        }
    }

    override fun itemLayoutId(viewType: Int): Int {
        return R.layout.item_notification_tab
    }
}
