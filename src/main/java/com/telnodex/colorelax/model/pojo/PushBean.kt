/*
 * Push message parsed by Gson from the content_type, msg_content, extras and title keys; only
 * extras has no default value.
 */
package com.telnodex.colorelax.model.pojo

import com.google.gson.annotations.SerializedName

data class PushBean(
    @SerializedName("content_type")
    val contentType: String = "",
    @SerializedName("msg_content")
    val msgContent: String = "",
    @SerializedName("extras")
    val extras: PushBeanExtras,
    @SerializedName("title")
    val title: String = ""
)
