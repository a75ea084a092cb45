/*
 * A banner row stored through LitePal; it is also Serializable so it can be passed whole.
 */
package com.telnodex.colorelax.model

import java.io.Serializable
import org.litepal.crud.DataSupport

data class Banner(
        var bannerid: Int,
        var orderid: Int,
        var bannerurl: String,
        var bannerenimg: String,
        var bannerimg: String
) : DataSupport(), Serializable
