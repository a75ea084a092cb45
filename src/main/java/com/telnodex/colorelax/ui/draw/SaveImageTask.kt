/*
 * Writes a Bitmap as a PNG into a "colorelax" subfolder of a given directory on a background
 * thread. It then passes the saved file's absolute path, or null on failure, to onSaveFinish on
 * the main thread. The companion's helpers give base directories: the internal cache, app-specific
 * external Pictures or the external cache. saveImage can also be called directly.
 */
package com.telnodex.colorelax.ui.draw

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

class SaveImageTask(private val folderPath: String, private val onSaveFinish: (String?) -> Unit) : AsyncTask<Bitmap, Void, String?>() {

    override fun doInBackground(vararg params: Bitmap?): String? {
        // Only the first bitmap given to execute is saved, and it must not be null, or the !!
        // throws.
        val bitmap = params[0]!!
        return saveImage(folderPath, bitmap)
    }

    override fun onPostExecute(result: String?) {
        onSaveFinish.invoke(result)
    }

    companion object {
        fun defaultFolderPath(context: Context): String {
            return context.cacheDir.path
        }

        fun loacalFolderPath(context: Context): String {
            return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).path
        }

        fun externalFolderPath(context: Context): String {
            return context.externalCacheDir.path
        }

        // save bitmap to local
        fun saveImage(folderPath: String, bitmap: Bitmap): String? {
            val fullPath = "$folderPath/colorelax"
            val folder = File(fullPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            // Names the file after the current time in milliseconds, e.g. 1700000000000.png inside
            // <folderPath>/colorelax.
            val fileName = "${System.currentTimeMillis()}.png"
            val file = File(folder, fileName)
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                // The stream is still closed in finally after this return; a compress that
                // reports failure, or any exception, yields null.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
                    return file.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (fos != null) {
                    try {
                        fos.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return null
        }

    }
}
