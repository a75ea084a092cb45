/*
 * Carries the extra fields nested in a NotificationBean; every field is a String except
 * is_exist_read, which is an Int.
 */
package com.telnodex.colorelax.model.pojo

data class NotificationExtra(
    val uid: String,
    val wid: String,
    val thumb: String,
    val nickname: String,
    val headimg: String,
    val type: String,
    val title: String,
    val img: String,
    val create_time: String,
    val is_exist_read: Int,
    val subhead: String
)
