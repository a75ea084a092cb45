/*
 * Holds one week's artwork list parsed from JSON, with @SerializedName mapping the snake_case week
 * keys onto camelCase properties.
 */
package com.telnodex.colorelax.model.pojo

import com.google.gson.annotations.SerializedName
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean

/**
 * Only list has no default and is nullable, so it must be passed explicitly and callers must
 * handle null.
 */
data class ArtworkWeeklyBean(
    @SerializedName("week_en")
    val weekEn: String = "",
    @SerializedName("week_id")
    val weekId: String = "",
    @SerializedName("week_cn")
    val weekCn: String = "",
    val list: List<DiscoverBean.DataBeanX>?
)
