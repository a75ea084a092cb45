/*
 * Fetches a page of system notifications with a GET and parses the answer's data field into a
 * list; any failure calls error.
 */
package com.telnodex.colorelax.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telnodex.colorelax.model.pojo.NotificationSystemBean

/** A page of the system notifications (List<NotificationSystemBean>). */
class NotificationSystem(private val success: (Any?) -> Unit, private val error: () -> Unit) {

    fun request(pageNum: Int) {
        // While logged out userId() is empty, so uid goes out blank.
        serverRequest("/api/notification/system?uid=${userId()}&page=$pageNum", null, {
            success(Gson().fromJson<List<NotificationSystemBean>>(it.get("data").toString(), object : TypeToken<List<NotificationSystemBean>>() {}.type))
        }, { error() })
    }
}
