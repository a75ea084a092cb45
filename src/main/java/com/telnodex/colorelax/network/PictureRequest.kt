/*
 * Fetches one painting by its imgid with a GET and parses the answer's painting object; a server
 * or connection failure calls error without its message.
 */
package com.telnodex.colorelax.network

import com.google.gson.Gson
import com.telnodex.colorelax.model.Painting

/** One painting by its id. */
class PictureRequest(private val id: String, private val success: (Painting) -> Unit, private val error: () -> Unit) {

    fun request() {
        serverRequest("/secretgarden/GetPaintingByID.ashx?imgid=$id", null, {
            success(Gson().fromJson(it.getJSONObject("painting").toString(), Painting::class.java))
        }, { error() })
    }
}
