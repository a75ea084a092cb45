/*
 * Reads and writes strings in one private SharedPreferences file named by NAME. getString gives
 * null for an absent key, and putString saves with apply.
 */
package com.telnodex.colorelax.utils

import android.content.Context

/**
 * The app's own SharedPreferences, string values.
 */
object SPUtils {
    private const val NAME = "colorelax"

    fun getString(context: Context, key: String): String? =
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null)

    fun putString(context: Context, key: String, value: String) =
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
}
