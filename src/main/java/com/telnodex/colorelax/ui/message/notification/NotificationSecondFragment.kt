/*
 * Lists the notifications tied to one sender, given by fromUid, and lets the user open a post's
 * comments or swipe a row away. newInstance stores fromUid in the arguments, and onCreate reads it
 * back. requestData sends it with setread and pageNum to NotificationList, and successCallback
 * appends each valid page to dataList, the list the adapter draws from.
 */
package com.telnodex.colorelax.ui.message.notification

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.pojo.NotificationBean
import com.telnodex.colorelax.model.pojo.NotificationType
import com.telnodex.colorelax.network.NotificationDeleteRequest
import com.telnodex.colorelax.network.NotificationList
import com.telnodex.colorelax.network.NotificationReadRequest
import com.telnodex.colorelax.ui.gallery.activity.CommentActivity
import com.telnodex.colorelax.ui.message.BaseNotificationListFragment
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

import org.greenrobot.eventbus.EventBus

class NotificationSecondFragment : BaseNotificationListFragment() {

    private val dataList = arrayListOf<NotificationBean>()
    /**
     * This is set only in onCreate from the arguments. A fragment built without newInstance leaves
     * it unset, and requestData then throws when it reads it.
     */
    private lateinit var fromUid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            fromUid = bundle.getString(extra_fromUid)
        }
    }

    override fun getTitle(): String {
        return getString(R.string.title_message)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerViewHolder> {
        return NotificationSecondAdapter(context!!, dataList, this::onItemClick)
    }

    private fun onItemClick(position: Int, item: NotificationBean?) {
        NotificationReadRequest().setId(item!!.id).request()
        // The stored row is copied with is_read "1", so the unread icon hides at once.
        dataList[position] = dataList[position].copy(is_read = "1")
        listAdapter.notifyItemChanged(position)
        // When this click leaves no unread row in the list, the clicked bean is posted on the
        // default EventBus.
        if (dataList.all { it.is_read == "1" }) {
            //全部已读
            EventBus.getDefault().post(dataList[position])
        }

        val wid = item.extra.wid
        val intent = Intent(context, CommentActivity::class.java)
        intent.putExtra("weiboId", wid)
        // The row position goes to CommentActivity together with the post id, which is taken from
        // extra.wid.
        intent.putExtra("position", position)
        startActivity(intent)
    }

    override fun onRefreshing(isPullDown: Boolean) {
        dataList.clear()
    }

    override fun canSwipe(position: Int): Boolean {
        return dataList[position].type != NotificationType.system.name
    }

    override fun onSwipedCallback(position: Int, direction: Int) {
        listAdapter.notifyItemRemoved(position)
        NotificationDeleteRequest()
                .request(type = NotificationDeleteRequest.DeleteType.inform, id = dataList[position].id)
        dataList.removeAt(position)
    }

    override fun requestData() {
        NotificationList(this::successCallback, this::errorCallback)
                .request(NotificationList.RequestType.second, fromUid, setread, pageNum)
    }

    override fun <T : Any> successCallback(result: T?) {
        // An empty list counts as valid. A null or non-list result skips the append, and
        // requestDataFinish runs either way.
        val isRightData = (result as? List<*>)?.all { it is NotificationBean } ?: false
        if (isRightData) {
            dataList.addAll(result as? List<NotificationBean> ?: arrayListOf())
            listAdapter.notifyDataSetChanged()
            super.successCallback(result)
        }
        requestDataFinish()
    }

    companion object {

        private const val extra_fromUid = "extra_fromUid"

        fun newInstance(fromUid: String): NotificationSecondFragment {
            val fragment = NotificationSecondFragment()
            val bundle = Bundle()
            bundle.putString(extra_fromUid, fromUid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
