/*
 * Reads string values from this app's own manifest meta-data. Each public getter passes its fixed
 * key name to one shared lookup, which returns null when the key is absent or the lookup fails.
 */
package com.telnodex.colorelax.utils

import android.content.Context
import android.content.pm.PackageManager

object ManifestUtils {
  private val KEY_CHANNEL_NAME = "UMENG_CHANNEL_VALUE"
  private val APP_TELNODEX_KEY = "APP_TELNODEX_KEY"
  private val APP_KEY = "App_KEY"
  private val APP_ID = "APP_ID"
  private val APP_TOKEN = "APP_TOKEN"
  private val BANNER_POS_ID = "BANNER_POS_ID"
  private val INTERSTITIAL_POS_ID = "INTERSTITIAL_POS_ID"

  fun getChannelName(context: Context): String? {
    return getValueFromManifest(context, KEY_CHANNEL_NAME)
  }

  fun getTelnodexKey(context: Context): String? {
    return getValueFromManifest(context, APP_TELNODEX_KEY)
  }

  fun getAppKey(context: Context): String? {
    return getValueFromManifest(context, APP_KEY)
  }

  fun getAppId(context: Context): String? {
    return getValueFromManifest(context, APP_ID)
  }

  fun getAppToken(context: Context): String? {
    return getValueFromManifest(context, APP_TOKEN)
  }

  fun getBannerPosId(context: Context): String? {
    return getValueFromManifest(context, BANNER_POS_ID)
  }

  fun getInterstitialId(context: Context): String? {
    return getValueFromManifest(context, INTERSTITIAL_POS_ID)
  }

  /**
   * Asks the package manager for this package's info with GET_META_DATA, because metaData is only
   * filled when that flag is set. A value stored with a non-string type also yields null from
   * getString.
   */
  private fun getValueFromManifest(context: Context, key: String): String? {
    var value: String? = null
    try {
      val appInfo = context.packageManager.getApplicationInfo(
          context.packageName, PackageManager.GET_META_DATA)
      // metaData is null when the manifest declares no meta-data entries, which gives null too.
      value = appInfo.metaData?.getString(key)
    } catch (e: PackageManager.NameNotFoundException) {
      // A missing package is only logged, and null is returned.
      e.printStackTrace()
    }

    return value
  }
}
