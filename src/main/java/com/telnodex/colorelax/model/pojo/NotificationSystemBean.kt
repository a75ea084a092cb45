/*
 * Gson fills each property from the JSON key named in its SerializedName, such as is_del to isDel.
 * Every value except extra is kept as a string. The nested extra object carries the image and
 * creation time.
 */
package com.telnodex.colorelax.model.pojo

import com.google.gson.annotations.SerializedName

data class NotificationSystemBean(
    @SerializedName("src")
    val src: String = "",
    @SerializedName("extra")
    val extra: NotificationSystemExtra,
    @SerializedName("is_del")
    val isDel: String = "",
    @SerializedName("mid")
    val mid: String = "",
    @SerializedName("subhead")
    val subhead: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("status")
    val status: String = ""
)
