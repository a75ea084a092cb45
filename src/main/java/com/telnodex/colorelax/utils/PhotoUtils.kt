package com.telnodex.colorelax.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.Fragment
import java.io.FileNotFoundException

/**
 * Taking a photo, picking one from the gallery and cropping it, each answered in the fragment's
 * onActivityResult under the given request code.
 */
object PhotoUtils {
    /** The camera writes its photo to imageUri. */
    fun takePicture(fragment: Fragment, imageUri: Uri, requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Lets the camera app write into imageUri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        fragment.startActivityForResult(intent, requestCode)
    }

    /** The gallery answers with the picked picture's Uri as the result's data. */
    fun openPic(fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode)
    }

    /** Crops orgUri at aspectX:aspectY, scaled to width x height, into the file of desUri. */
    fun cropImageUri(fragment: Fragment, orgUri: Uri, desUri: Uri, aspectX: Int, aspectY: Int, width: Int, height: Int, requestCode: Int) {
        val intent = Intent("com.android.camera.action.CROP")
        // Lets the crop app read orgUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(orgUri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", aspectX)
        intent.putExtra("aspectY", aspectY)
        intent.putExtra("outputX", width)
        intent.putExtra("outputY", height)
        intent.putExtra("scale", true)
        // The result is written to desUri, not returned in the Intent.
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        fragment.startActivityForResult(intent, requestCode)
    }

    /** The file path of a picture: a file Uri's own, or the media store's for a content Uri. */
    fun getPath(context: Context, uri: Uri): String {
        // A file Uri needs no lookup.
        if ("file" == uri.scheme) return uri.path!!
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            // A content Uri with no row ends in FileNotFoundException; the cursor is closed either
            // way.
            if (it.moveToFirst()) return it.getString(0)
        }
        throw FileNotFoundException(uri.toString())
    }

    /** The picture at uri, or null when it can't be read. */
    fun getBitmapFromUri(uri: Uri, context: Context): Bitmap? = try {
        // Null also when no stream opens or the data can't be decoded.
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
