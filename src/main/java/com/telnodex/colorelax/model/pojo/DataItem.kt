/*
 * Plain value holder pairing a data string with its id and likes, all strings defaulting to empty.
 */
package com.telnodex.colorelax.model.pojo

data class DataItem(
    val data: String = "",
    val id: String = "",
    val likes: String = ""
)
