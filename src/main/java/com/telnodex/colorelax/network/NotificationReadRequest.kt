package com.telnodex.colorelax.network

/** Marks one notification read on the server; nothing waits for the answer. */
class NotificationReadRequest {

    /**
     * Without setId the query carries an empty id.
     */
    private var mId = ""

    fun setId(id: String): NotificationReadRequest {
        mId = id
        return this
    }

    fun request() = serverRequest("/api/notification/read?uid=${userId()}&id=$mId", null, {}, {})
}
