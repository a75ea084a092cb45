/*
 * Decodes an image file off the main thread with Glide, capped at 2048x2048. The bitmap, or null
 * on any failure, is handed to the callback on the main thread.
 */
package com.telnodex.colorelax.ui.draw

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask

import com.bumptech.glide.Glide

import java.io.File

class LoadImageTask(private val context: Context, private val loadFinish: (Bitmap?) -> Unit) : AsyncTask<String, Int, Bitmap?>() {

    override fun doInBackground(vararg params: String): Bitmap? {

        // Only the first path argument is read.
        val file = File(params[0])

        file.exists()

        val future = Glide.with(context)
                .asBitmap()
                .load(file)
                .submit(2048, 2048)
        return try {
            // get() blocks the background thread until Glide finishes; any exception it throws
            // becomes a null result.
            future.get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onPostExecute(result: Bitmap?) {
        loadFinish(result)
    }
}
