/*
 * Holds the week_en, week_cn and week_id keys read from JSON, plus a nullable list of
 * UserDataBean.DataBean entries.
 */
package com.telnodex.colorelax.model.pojo

import com.google.gson.annotations.SerializedName
import com.telnodex.colorelax.ui.gallery.activity.bean.UserDataBean

data class PopularityWeekData(
    @SerializedName("week_en")
    val weekEn: String = "",
    @SerializedName("week_cn")
    val weekCn: String = "",
    @SerializedName("week_id")
    val weekId: String = "",
    val list: List<UserDataBean.DataBean>?
)
