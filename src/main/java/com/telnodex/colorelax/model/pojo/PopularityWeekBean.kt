/*
 * Response envelope: a numeric code, an info message and nullable weekly popularity data.
 */
package com.telnodex.colorelax.model.pojo

data class PopularityWeekBean(
    val code: Int = 0,
    val data: PopularityWeekData?,
    val info: String = ""
)
