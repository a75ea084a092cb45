/*
 * Posts the user id and the bitmap as base64 PNG, then parses the answer's data object into a
 * UserAvatar for success; any server or connection failure calls error.
 */
package com.telnodex.colorelax.network

import android.graphics.Bitmap
import com.google.gson.Gson
import org.json.JSONObject

/** Uploads the signed-in user's avatar and hands on its address. */
class AvatarSettingRequest(private val success: (UserAvatar) -> Unit, private val error: () -> Unit) {

    private lateinit var bitmap: Bitmap

    fun setBitmap(bitmap: Bitmap) = apply { this.bitmap = bitmap }

    /**
     * Needs setBitmap first: an unset lateinit bitmap throws here.
     */
    fun request() {
        val body = JSONObject().put("uid", userId()).put("avatar", base64Png(bitmap))
        serverRequest("/api/user/avatar", body, { success(Gson().fromJson(it.getJSONObject("data").toString(), UserAvatar::class.java)) }, { error() })
    }
}
