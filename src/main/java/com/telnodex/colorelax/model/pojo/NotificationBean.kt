/*
 * Models one notification: sender and recipient ids, read and delete flags kept as strings, and a
 * nested NotificationExtra. contentForType maps the type to a string resource.
 */
package com.telnodex.colorelax.model.pojo

import com.telnodex.colorelax.R

data class NotificationBean(
    val id: String,
    val from_uid: String,
    val to_uid: String,
    val time: String,
    val del_time: String,
    val is_read: String,
    val is_del: String,
    val type_id: String,
    val type: String,
    val content: String,
    val extra: NotificationExtra
) {
    /**
     * Computed on every read. For example, type "comment" gives
     * R.string.notification_message_replied, and any unlisted type gives 0, which Android never
     * assigns as a resource id.
     */
    val contentForType: Int
        get() = when (type) {
            "like" -> R.string.notification_message_liked
            "send" -> R.string.notification_message_published
            "comment" -> R.string.notification_message_replied
            "follow" -> R.string.notification_message_followed
            "system" -> R.string.notification_message_title
            else -> 0
        }
}
