/*
 * Shows a short toast from either a literal text or, through the Int overload, a string resource
 * id.
 */
package com.telnodex.colorelax.utils

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

object ToastUtils {
    fun showShort(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    fun showShort(context: Context, @StringRes message: Int) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
