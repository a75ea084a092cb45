/*
 * Sets up a ColourSurfaceView for its next paint action, based on the view's current painting
 * mode. The mode picks one of four setups: a solid fill colour, a texture loaded from assets, a
 * brush with colour, alpha and radius, or a two-colour gradient sampled from the bitmap.
 * createDrawOperate is the only entry point and dispatches on mode, and for Gradual also on
 * orientation. The helpers only set properties on the view. Colour strings are hex without the
 * '#', and when parsing fails the bitmap's centre pixel is used instead.
 */
package com.telnodex.colorelax.ui.draw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.telnodex.colorelax.model.ColorItem
import com.telnodex.colorelax.utils.L
import com.zy.colorex.photoview.surface.ColourSurfaceView
import com.zy.colorex.photoview.surface.IPhotoView

object DrawOperateFactory {

    fun createDrawOperate(context: Context, imageView: ColourSurfaceView, bitmap: Bitmap?,
                          colorItem: ColorItem, opacity: Int, breadth: Int) {
        // Each handled branch returns early, so only a null mode or an unmatched mode reaches the
        // error log at the end.
        if (imageView.mode != null) {
            when (imageView.mode) {
                IPhotoView.PaintingMode.Color -> {
                    createFillColorOperate(imageView, bitmap, colorItem.color)
                    return
                }
                IPhotoView.PaintingMode.Texture -> {
                    createFillTexture(imageView, context, colorItem)
                    return
                }
                IPhotoView.PaintingMode.Line -> {
                    createDrawLine(imageView, bitmap, colorItem.color, opacity, breadth)
                    return
                }
                IPhotoView.PaintingMode.Gradual -> {
                    // In Gradual mode a null orientation only logs and returns, leaving the view
                    // unchanged.
                    if (imageView.orientation != null) {
                        when (imageView.orientation) {
                            IPhotoView.GradualOrientation.horizontal -> {
                                // All gradient helpers sample pixels, so the bitmap must be
                                // non-null here.
                                createHorizontalGradual(imageView, bitmap!!)
                                return
                            }
                            IPhotoView.GradualOrientation.vertical -> {
                                createVerticalGradual(imageView, bitmap!!)
                                return
                            }
                            IPhotoView.GradualOrientation.radial -> {
                                createRadialGradual(imageView, bitmap!!)
                                return
                            }
                        }
                    }
                    L.i("did not set orientation")
                    return
                }
            }
        }
        L.e("toggle", "未知模式")
    }

    /**
     * 创建颜色填充操作
     */
    private fun createFillColorOperate(imageView: ColourSurfaceView, bitmap: Bitmap?, colorStr: String) {
        //选择图片中间的颜色
        var tempColor: Int
        try {
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws on anything else. For
            // example, "FF0000" yields opaque red.
            tempColor = Color.parseColor("#${colorStr}")
        } catch (e: Exception) {
            // The fallback needs a non-null bitmap. For example, a 400x300 bitmap is sampled at
            // (200,150).
            tempColor = bitmap!!.getPixel(bitmap.width / 2, bitmap.height / 2)
        }

        imageView.setColor(tempColor)
    }

    /**
     * 创建径向渐变填充
     */
    private fun createRadialGradual(imageView: ColourSurfaceView, bitmap: Bitmap) {
        val HJWidth = bitmap.width
        val HJHeight = bitmap.height
        var HJColorMid: Int
        var HJColorOut: Int
        HJColorMid = bitmap.getPixel(HJWidth / 2, HJHeight / 2)
        // The outer colour comes from the top-centre pixel, (width/2, 0), while the centre pixel
        // is the start colour.
        HJColorOut = bitmap.getPixel(HJWidth / 2, 0)
        imageView.setStartColor(HJColorMid)
        imageView.setEndColor(HJColorOut)
    }

    /**
     * 创建垂直渐变填充
     */
    private fun createVerticalGradual(imageView: ColourSurfaceView, bitmap: Bitmap) {
        val HJWidth = bitmap.width
        val HJHeight = bitmap.height
        var HJColorTop: Int
        var HJColorMid: Int
        HJColorMid = bitmap.getPixel(HJWidth / 2, HJHeight / 2)
        // The end colour is sampled from the top edge at the horizontal middle, so the gradient
        // runs from the centre colour to the top colour.
        HJColorTop = bitmap.getPixel(HJWidth / 2, 0)
        imageView.setStartColor(HJColorMid)
        imageView.setEndColor(HJColorTop)//设置垂直渐变
    }

    /**
     * 创建水平渐变填充
     */
    private fun createHorizontalGradual(imageView: ColourSurfaceView, bitmap: Bitmap) {
        val HJWidth = bitmap.width
        val HJHeight = bitmap.height
        var HJColorLeft: Int
        var HJColorMid: Int
        HJColorMid = bitmap.getPixel(HJWidth / 2, HJHeight / 2)
        // The left edge is sampled at the vertical middle. For example, a 400x300 bitmap is
        // sampled at (0,150) and (200,150).
        HJColorLeft = bitmap.getPixel(0, HJHeight / 2)
        imageView.setStartColor(HJColorMid)
        imageView.setEndColor(HJColorLeft)//设置水平渐变
    }

    /**
     * 填充贴图
     */
    private fun createFillTexture(imageView: ColourSurfaceView, context: Context, colorItem: ColorItem) {
        // The asset name is the colour string with its first six characters dropped, so "ABCDEF12"
        // loads "12.jpg". Loading is asynchronous and only onResourceReady is overridden, so a
        // failed load leaves the view's texture as it was.
        Glide.with(context)
            .asBitmap()
            .load("file:///android_asset/resource/textures/${colorItem.color.drop(6)}.jpg")
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    imageView.setTexture(resource)
                }
            })
    }

    /**
     * 创建画笔
     */
    private fun createDrawLine(imageView: ColourSurfaceView, bitmap: Bitmap?, colorStr: String, opacity: Int, breadth: Int) {
        //选择图片中间的颜色
        var tempColor: Int
        try {
            tempColor = Color.parseColor("#${colorStr}")
        } catch (e: Exception) {
            tempColor = bitmap!!.getPixel(bitmap.width / 2, bitmap.height / 2)
        }

        imageView.setColor(tempColor)
        // Opacity and breadth are passed straight through as alpha and radius, with no conversion.
        imageView.setAlpha(opacity)
        imageView.setRadius(breadth)
    }

}
