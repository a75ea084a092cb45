package com.telnodex.colorelax.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean

/** The signed-in user's published works, newest first. */
class UserWorksRequest(private val success: (List<DiscoverBean.DataBeanX>) -> Unit, private val error: () -> Unit) {

    fun request() = serverRequest("/api/work/list?uid=${userId()}", null, {
        success(Gson().fromJson(it.get("data").toString(), object : TypeToken<List<DiscoverBean.DataBeanX>>() {}.type))
    }, { error() })
}
