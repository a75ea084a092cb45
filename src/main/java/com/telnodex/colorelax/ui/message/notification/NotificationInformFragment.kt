/*
 * Lists the logged-in user's inform notifications and lets the user open or swipe away each row.
 * requestData fetches a page from NotificationList, successCallback appends it to dataList, and
 * onRefreshing empties that list. The adapter draws from dataList, so each change to it is
 * followed by an adapter notify.
 */
package com.telnodex.colorelax.ui.message.notification

import android.content.Intent
import android.support.v7.widget.RecyclerView

import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.pojo.NotificationBean
import com.telnodex.colorelax.model.pojo.NotificationType
import com.telnodex.colorelax.network.NotificationDeleteRequest
import com.telnodex.colorelax.network.NotificationList
import com.telnodex.colorelax.network.NotificationReadRequest
import com.telnodex.colorelax.ui.gallery.activity.FollowingAlreadyActivity
import com.telnodex.colorelax.ui.message.BaseNotificationListFragment
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

class NotificationInformFragment : BaseNotificationListFragment() {

    private val dataList = arrayListOf<NotificationBean>()

    override fun getTitle(): String {
        return getString(R.string.title_activity_notification)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerViewHolder> {
        return NotificationSecondAdapter(context!!, dataList, this::onItemClick)
    }

    private fun onItemClick(position: Int, item: NotificationBean?) {
        // item!! throws if the adapter passes a null item. The row is then replaced by a copy
        // whose is_read is "1", so the unread icon hides without a reload.
        NotificationReadRequest().setId(item!!.id).request()
        dataList[position] = item.copy(is_read = "1")
        listAdapter.notifyItemChanged(position)

        val intent = Intent(context, FollowingAlreadyActivity::class.java)
        intent.putExtra("id", item.extra.uid)
        context?.startActivity(intent)
    }

    override fun onRefreshing(isPullDown: Boolean) {
        dataList.clear()
    }

    override fun canSwipe(position: Int): Boolean {
        return dataList[position].type != NotificationType.system.name
    }

    override fun onSwipedCallback(position: Int, direction: Int) {
        listAdapter.notifyItemRemoved(position)
        // The id is read before removeAt, so it belongs to the swiped row and not to the row that
        // shifts into its place.
        NotificationDeleteRequest()
                .request(type = NotificationDeleteRequest.DeleteType.inform, id = dataList[position].id)
        dataList.removeAt(position)
    }

    override fun requestData() {
        // With no logged-in user no request is sent, and the load is marked finished at once.
        if (Definition.USER_BEAN == null) {
            requestDataFinish()
        } else {
            NotificationList(this::successCallback, this::errorCallback)
                    .request(NotificationList.RequestType.inform, setread = setread, pageNum = pageNum)
        }
    }

    override fun <T : Any> successCallback(result: T?) {
        // True only for a List whose elements are all NotificationBean. An empty list passes,
        // while a null or non-list result skips the append but still finishes the load.
        val isRightData = (result as? List<*>)?.all { it is NotificationBean } ?: false
        if (isRightData) {
            dataList.addAll(result as? List<NotificationBean> ?: arrayListOf())
            listAdapter.notifyDataSetChanged()
            super.successCallback(result)
        }
        requestDataFinish()
    }
}
