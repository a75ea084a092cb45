package com.telnodex.colorelax.utils

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Keeps Serializable objects in the app's SharedPreferences (SPUtils), under a key that defaults
 * to the object's class name.
 */
object BeanUtils {

    @Throws(IOException::class)
    fun serialized(context: Context, obj: Serializable, key: String) {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        // Base64 since the store holds strings; NO_WRAP must match the decode.
        SPUtils.putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
    }

    /** The object stored under key (the class name when null), or null when none or unreadable. */
    fun <T> deSerialized(context: Context, clazz: Class<T>, key: String?): T? {
        val text = SPUtils.getString(context, key ?: clazz.name) ?: return null
        return try {
            // A wrong type makes cast throw, which also gives null.
            ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).use { clazz.cast(it.readObject()) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
