package com.telnodex.colorelax.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telnodex.colorelax.ui.gallery.activity.bean.CommentBean
import com.telnodex.colorelax.ui.gallery.activity.bean.UserDataBean
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean

/**
 * A page of a gallery list. discover, follow (the followed users' works), like (the works the
 * signed-in user likes) and works (of user id) hand on a List<DiscoverBean.DataBeanX>; fans and
 * follows (of user id) a List<UserDataBean.DataBean>; comment (of work id) a List<CommentBean.DataBean>.
 */
class RequestGallery(private val type: ParamType, private val success: (Any?) -> Unit, private val error: () -> Unit) {

    /**
     * The names go into the query as the type parameter, so they must keep the server's spelling.
     */
    enum class ParamType { discover, follow, like, works, fans, follows, comment }

    fun request(pageNum: Int = 0, id: String = "") {
        serverRequest("/api/gallery?type=${type.name}&page=$pageNum&id=$id&uid=${userId()}", null, {
            val data = it.get("data").toString()
            // The element type follows type, and success gets Any?. A caller must cast to the list
            // type documented above for its type.
            success(when (type) {
                ParamType.fans, ParamType.follows -> Gson().fromJson<List<UserDataBean.DataBean>>(data, object : TypeToken<List<UserDataBean.DataBean>>() {}.type)
                ParamType.comment -> Gson().fromJson<List<CommentBean.DataBean>>(data, object : TypeToken<List<CommentBean.DataBean>>() {}.type)
                else -> Gson().fromJson<List<DiscoverBean.DataBeanX>>(data, object : TypeToken<List<DiscoverBean.DataBeanX>>() {}.type)
            })
        }, { error() })
    }
}
