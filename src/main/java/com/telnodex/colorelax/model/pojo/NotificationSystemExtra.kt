/*
 * Nested object of a system notification; Gson fills it from the img, create_time, title, subhead
 * and url keys, each kept as text.
 */
package com.telnodex.colorelax.model.pojo

import com.google.gson.annotations.SerializedName

data class NotificationSystemExtra(
    @SerializedName("img")
    val img: String = "",
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("subhead")
    val subhead: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String = ""
)
