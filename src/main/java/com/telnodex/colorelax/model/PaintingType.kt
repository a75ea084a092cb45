package com.telnodex.colorelax.model

import java.io.Serializable

import org.litepal.crud.DataSupport

/**
 * 画集类型
 */
data class PaintingType(
        var typeid: Int,
        var orderid: Int, var typeename: String, var typename: String,
        var updateid: Int
) : DataSupport(), Serializable
