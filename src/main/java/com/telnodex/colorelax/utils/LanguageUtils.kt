package com.telnodex.colorelax.utils

import android.content.Context

object LanguageUtils {
    /** Whether the app shows English texts: the configured language is English. */
    fun isEn(context: Context): Boolean = context.resources.configuration.locale.language == "en"
}
