package com.telnodex.colorelax.model.pojo

import com.google.gson.annotations.SerializedName

/**
 * A push message's extras: type, a notification's type, tells which list its tap opens.
 */
data class PushBeanExtras(
    @SerializedName("type")
    val type: String = ""
)
