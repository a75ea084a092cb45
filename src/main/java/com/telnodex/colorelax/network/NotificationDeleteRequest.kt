package com.telnodex.colorelax.network

/** Deletes one notification on the server (inform: the user's list, inner: a system one); nothing waits for the answer. */
class NotificationDeleteRequest {

    /**
     * The names go into the query as the type parameter, so renaming one changes the request.
     */
    enum class DeleteType { inform, inner }

    fun request(uid: String = userId(), type: DeleteType, id: String) =
            serverRequest("/api/notification/delete?uid=$uid&type=${type.name}&id=$id", null, {}, {})
}
