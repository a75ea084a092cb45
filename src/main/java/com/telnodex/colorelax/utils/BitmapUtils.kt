package com.telnodex.colorelax.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

object BitmapUtils {

    /**
     * A new bitmap: the texture, stretched over the image, blended in darken mode (each channel
     * keeps the darker of the two). The image itself is left as it is.
     */
    fun darken(image: Bitmap, texture: Bitmap): Bitmap {
        // A mutable copy, since Canvas draws only into mutable bitmaps.
        val result = image.copy(Bitmap.Config.ARGB_8888, true)
        // Filtering smooths the texture as it is stretched.
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DARKEN)
        // A null source takes the whole texture.
        Canvas(result).drawBitmap(texture, null, Rect(0, 0, result.width, result.height), paint)
        return result
    }
}
