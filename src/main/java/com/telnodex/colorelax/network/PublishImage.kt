/*
 * Posts the user's rendering of a painting as base64 PNG, with the painting's imgid and typeid and
 * the local creation time.
 */
package com.telnodex.colorelax.network

import android.content.Context
import android.graphics.Bitmap
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal
import org.json.JSONObject

/** Publishes the signed-in user's work on a painting. */
class PublishImage(private val success: () -> Unit, private val error: (String) -> Unit) {

    fun uploadFile(context: Context, bitmap: Bitmap, painting: Painting, local: PaintingLocal) {
        val body = JSONObject().put("uid", userId()).put("imgid", painting.imgid).put("typeid", painting.typeid)
                .put("createtime", local.createTime).put("image", base64Png(bitmap))
        // error gets the server's message, or the localized network error text when the connection
        // failed and serverRequest passed null.
        serverRequest("/api/work/publish", body, { success() }, { error(it ?: context.getString(R.string.network_error)) })
    }
}
