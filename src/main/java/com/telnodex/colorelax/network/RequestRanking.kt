package com.telnodex.colorelax.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telnodex.colorelax.model.pojo.ArtworkWeeklyBean
import com.telnodex.colorelax.model.pojo.PopularityWeekBean
import com.telnodex.colorelax.ui.gallery.activity.bean.UserDataBean
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean

/**
 * A page of a ranking. prop_zn and all hand on a List<DiscoverBean.DataBeanX>, prop a
 * List<UserDataBean.DataBean>; prop_z one PopularityWeekData a page, all_z one ArtworkWeeklyBean a
 * page, or with a weekId that week's artworks a page.
 */
class RequestRanking(private val type: ParamType, private val success: (Any?) -> Unit, private val error: () -> Unit) {

    enum class ParamType { prop_zn, prop, prop_z, all, all_z }

    fun request(pageNum: Int = 0, weekId: String = "") {
        // weekId is empty by default, which asks for no particular week.
        serverRequest("/api/ranking?type=${type.name}&page=$pageNum&week_id=$weekId", null, {
            val gson = Gson()
            val data = it.get("data").toString()
            success(when (type) {
                ParamType.prop_zn, ParamType.all -> gson.fromJson<List<DiscoverBean.DataBeanX>>(data, object : TypeToken<List<DiscoverBean.DataBeanX>>() {}.type)
                ParamType.prop -> gson.fromJson<List<UserDataBean.DataBean>>(data, object : TypeToken<List<UserDataBean.DataBean>>() {}.type)
                // prop_z parses the whole answer, not just data, and hands on its data field.
                ParamType.prop_z -> gson.fromJson(it.toString(), PopularityWeekBean::class.java).data
                // all_z hands on a single object, not a list.
                ParamType.all_z -> gson.fromJson(data, ArtworkWeeklyBean::class.java)
            })
        }, { error() })
    }
}
