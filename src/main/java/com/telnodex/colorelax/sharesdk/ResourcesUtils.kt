/*
 * Looks up a mipmap resource id by name through ResHelper, used for share platform icons.
 */
package com.telnodex.colorelax.sharesdk

import android.content.Context

import com.mob.tools.utils.ResHelper

object ResourcesUtils {
    fun getBitmapRes(context: Context, resName: String): Int {
        return ResHelper.getResId(context, "mipmap", resName)
    }
}
