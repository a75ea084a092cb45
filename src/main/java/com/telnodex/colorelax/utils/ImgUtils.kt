/*
 * Saves images to the shared external image collection and starts a gallery pick from a fragment.
 * The path overloads decode the file and pass the bitmap to the ContentResolver overload. That
 * overload inserts a PNG row, streams the bitmap into it, and removes the row again if anything
 * fails. It returns the new content Uri as text, or null. The File overload only asks the media
 * scanner to index the file.
 */
package com.telnodex.colorelax.utils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.util.Log

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream

@Suppress("DEPRECATION")
object ImgUtils {

  /**
   * 保存图片到图库
   */
  fun insertImage(context: Context, bitmap: Bitmap) {
    // The platform helper is called with an empty title and description, and the Uri string it
    // returns is dropped.
    MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "", "")
  }

  fun insertImage(context: Context, filepath: String) {
    // The file is inserted through the platform helper and then also handed to the media scanner
    // below.
    MediaStore.Images.Media.insertImage(context.contentResolver, filepath, "", "")
    insertImage(context, File(filepath))
  }

  fun insertImage(context: Context, file: File) {
    val uri = Uri.fromFile(file)
    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))

  }

  @Throws(FileNotFoundException::class)
  fun insertImage(cr: ContentResolver, imagePath: String,
                  name: String, description: String): String? {
    var url: String? = null

    // Check if file exists with a FileInputStream
    val stream = FileInputStream(imagePath)
    try {
      // decodeFile gives null for an unreadable or non-image file, and the overload below then
      // deletes its row and returns null.
      val bitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
      url = insertImage(cr, bitmap, name, description)
      // The bitmap was created here, so it is recycled once its pixels have been written into the
      // store.
      bitmap?.recycle()
    } finally {
      try {
        stream.close()
      } catch (ex: IOException) {
      }

    }

    return url
  }

  fun insertImage(cr: ContentResolver, source: Bitmap?,
                  title: String, description: String): String? {

    val values = ContentValues()
    values.put(MediaStore.Images.ImageColumns.TITLE, title)
    values.put(MediaStore.Images.ImageColumns.DESCRIPTION, description)
    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")

    var url: Uri? = null

    try {
      // The row is created first so that a Uri exists to write into. If insert returns null, the
      // !! below throws and the catch handles it.
      url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

      if (source != null) {
        val imageOut: OutputStream? = cr.openOutputStream(url!!)
        try {
          // PNG is lossless, so compress ignores the quality value 50.
          source.compress(Bitmap.CompressFormat.PNG, 50, imageOut)
        } finally {
          imageOut!!.close()
        }

        val id = ContentUris.parseId(url)
        // Wait until MINI_KIND thumbnail is generated.
        MediaStore.Images.Thumbnails.getThumbnail(cr, id,
          MediaStore.Images.Thumbnails.MINI_KIND, null)
      } else {
        Log.e("ImgUtils", "Failed to create thumbnail, removing original")
        cr.delete(url!!, null, null)
        url = null
      }
    } catch (e: Exception) {
      // Any failure after the insert removes the partial row, so no empty entry stays in the
      // collection.
      Log.e("ImgUtils", "Failed to insert image", e)
      if (url != null) {
        cr.delete(url, null, null)
        url = null
      }
    }

    return if (url != null) url.toString() else null
  }


  /**
   * 从图库选取图片
   */
  const val IMAGE_REQUEST_CODE = 2

  fun fromMedia(fragment: Fragment) {
    // The chosen image's Uri comes back in the fragment's onActivityResult under
    // IMAGE_REQUEST_CODE.
    fragment.startActivityForResult(
      Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
      IMAGE_REQUEST_CODE
    )
  }
}
