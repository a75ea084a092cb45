/*
 * Describes one share target: a display label, an icon resource id, a type code and its ShareSDK
 * platform, with platName defaulting to the platform's name.
 */
package com.telnodex.colorelax.sharesdk

import cn.sharesdk.framework.Platform

import java.io.Serializable

data class PlatformEntity(val name: String,
                          val icon: Int,
                          val type: Int,
                          val platform: Platform,
                          val platName: String = platform.name) : Serializable
