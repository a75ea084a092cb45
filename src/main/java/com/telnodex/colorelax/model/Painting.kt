package com.telnodex.colorelax.model

import org.litepal.crud.DataSupport
import java.io.Serializable

/**
 * 图画对象
 */
@Suppress("PropertyName")
data class Painting(
        var imgid: Int,
        var paintingImage: Int,//静态资源贴图
        var orderid: Int,
        var thumbimg: String,
        var fullimg: String,
        var fullimgLocal: String,
        var typeid: Int,//图画类别
        var isnew: Int,
        var updatetype: Int,
        var updateid: Int) : DataSupport(), Serializable
