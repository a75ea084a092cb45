/*
 * Binds each NotificationSystemBean to an item_notification_system row. The title, subhead and
 * icon come straight from the bean's extra, and the creation time is formatted through DateUtils.
 * The detail button opens NotificationSystemDetailActivity with the item's URL.
 */
package com.telnodex.colorelax.ui.message.notification

import android.content.Context
import android.view.View

import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.pojo.NotificationSystemBean
import com.telnodex.colorelax.utils.DateUtils
import com.telnodex.colorelax.views.recyclerview.BaseRecyclerViewAdapter
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

class NotificationSystemAdapter(context: Context, list: MutableList<NotificationSystemBean>) :
        BaseRecyclerViewAdapter<NotificationSystemBean>(context, list) {

    override fun itemLayoutId(viewType: Int): Int {
        return R.layout.item_notification_system
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, t: NotificationSystemBean?) {
        // Every field is read through safe calls, so a null item or extra passes null to each
        // setter instead of failing.
        holder.setText(R.id.tv_system_notification_title, t?.extra?.title)
        try {
            // A null createTime makes the !! throw, and the catch clears the time view so a
            // recycled holder does not keep the last item's time.
            holder.setText(R.id.tv_system_notification_time, DateUtils.getFormatString(t?.extra?.createTime!!))
        } catch (e: Exception) {
            e.printStackTrace()
            holder.setText(R.id.tv_system_notification_time, null)
        }
        holder.setImageUrl(R.id.iv_system_notification_icon, t?.extra?.img)
        holder.setText(R.id.tv_system_notification_subhead, t?.extra?.subhead)
        // The URL is read from the captured bean only when the button is clicked, not when the row
        // is bound.
        holder.setOnClickListener(R.id.btn_system_notification_detail, View.OnClickListener { NotificationSystemDetailActivity.start(holder.itemView.context, t?.extra?.url!!) })
    }
}
