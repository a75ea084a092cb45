/*
 * Lists system notifications page by page on top of BaseNotificationListFragment. requestData
 * fetches page pageNum, and successCallback appends the returned beans to dataList and refreshes
 * the adapter. onRefreshing empties dataList before a reload. Swipe deletion and the menu are
 * turned off.
 */
package com.telnodex.colorelax.ui.message.notification

import android.support.v7.widget.RecyclerView

import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.pojo.NotificationSystemBean
import com.telnodex.colorelax.network.NotificationDeleteRequest
import com.telnodex.colorelax.network.NotificationSystem
import com.telnodex.colorelax.ui.message.BaseNotificationListFragment
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder
import com.telnodex.colorelax.views.recyclerview.SpaceItemDecoration

class NotificationSystemFragment : BaseNotificationListFragment() {
    private val dataList: MutableList<NotificationSystemBean> = mutableListOf()
    override fun getTitle(): String {
        return getString(R.string.title_activity_notification_system)
    }

    override fun canSwipe(position: Int): Boolean {
        //不可滑动删除
        return false
    }

    override fun needMenu(): Boolean {
        //不需要菜单
        return false
    }
    override fun requestData() {
        NotificationSystem(this::successCallback, this::errorCallback).request(pageNum)
    }

    override fun <T : Any> successCallback(result: T?) {
        if (result is List<*>) {
            // Only a list whose elements are all NotificationSystemBean is appended. An empty list
            // passes this check, so it adds nothing but still notifies and calls super. Any other
            // result goes straight to requestDataFinish.
            val allBean = result.all { it is NotificationSystemBean }
            if (allBean) {
                dataList.addAll(result as List<NotificationSystemBean>)
                listAdapter.notifyDataSetChanged()
                super.successCallback(result)
            }
        }
        requestDataFinish()
    }

    override fun onSwipedCallback(position: Int, direction: Int) {
        listAdapter.notifyItemRemoved(position)
        // dataList[position] is read before removeAt below, so the delete request carries the
        // swiped item's id.
        val deleteRequest = NotificationDeleteRequest()
        // the first parameter keeps its default value
        deleteRequest.request(type = NotificationDeleteRequest.DeleteType.inner, id = dataList[position].id)
        dataList.removeAt(position)
    }
    override fun createAdapter(): RecyclerView.Adapter<RecyclerViewHolder> {
        // The adapter is built over dataList, the list that successCallback and onRefreshing
        // change.
        return NotificationSystemAdapter(context!!, dataList)
    }

    override fun recyclerViewDecoration(): RecyclerView.ItemDecoration {
        return SpaceItemDecoration(16)
    }

    override fun onRefreshing(isPullDown: Boolean) {
        // Clearing here makes the next successCallback append into an empty list, so a refresh
        // replaces the rows instead of extending them.
        dataList.clear()
    }
}
