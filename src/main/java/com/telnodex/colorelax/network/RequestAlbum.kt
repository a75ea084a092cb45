package com.telnodex.colorelax.network

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.Painting

/**
 * One page of the paintings of a type: those after the cursor (the highest imgid and updateid shown),
 * the first page when both are 0.
 */
class RequestAlbum(private val typeID: Int, private val maxListID: Int, private val maxUpdateID: Int,
                   private val success: (List<Painting>) -> Unit, private val error: (String) -> Unit) {

    fun getDataFromServer(context: Context) {
        // maxListID and maxUpdateID both 0 ask for the first page.
        serverRequest("/secretgarden/GetPaintingInfo.ashx?typeID=$typeID&maxListID=$maxListID&maxUpdateID=$maxUpdateID", null, {
            // The list is read from "paintinglist", not "data".
            success(Gson().fromJson(it.getJSONArray("paintinglist").toString(), object : TypeToken<List<Painting>>() {}.type))
        }, { error(it ?: context.getString(R.string.network_error)) })
    }
}
