package com.telnodex.colorelax.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telnodex.colorelax.model.pojo.NotificationBean

/**
 * A page of the signed-in user's notifications (List<NotificationBean>): inform all of them, second
 * those from one sender. With setread the server marks the page read once it has sent it.
 */
class NotificationList(private val success: (Any?) -> Unit, private val error: () -> Unit) {

    /**
     * The names are sent as the type parameter and must keep the server's spelling.
     */
    enum class RequestType { inform, second }

    fun request(type: RequestType, fromUid: String = "", setread: Boolean, pageNum: Int) {
        val read = if (setread) 1 else 0
        serverRequest("/api/notification/list?uid=${userId()}&type=${type.name}&from_uid=$fromUid&setread=$read&page=$pageNum", null, {
            // success gets Any?, which callers must cast to List<NotificationBean>. A data of JSON
            // null reaches success as null.
            success(Gson().fromJson<List<NotificationBean>>(it.get("data").toString(), object : TypeToken<List<NotificationBean>>() {}.type))
        }, { error() })
    }
}
