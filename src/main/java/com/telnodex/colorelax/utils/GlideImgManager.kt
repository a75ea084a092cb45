/*
 * Loads an image from either a string URL or a drawable resource id into an ImageView through
 * Glide, with one effect per method and usually a pair of overloads that differ only in source
 * type. Each call builds a new request with Glide.with(context), adds a RequestOptions that
 * carries one transformation (or CenterCrop followed by a mask), and hands it to into(iv).
 * Decoding and drawing then run asynchronously inside Glide, so every method returns before the
 * image appears. Sizes written in dp are converted to pixels by the private dip2px extension on
 * the caller's Context. The only shared state is requestOptions.
 */
package com.telnodex.colorelax.utils

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.telnodex.colorelax.R

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.CropCircleTransformation
import jp.wasabeef.glide.transformations.CropSquareTransformation
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.GrayscaleTransformation
import jp.wasabeef.glide.transformations.MaskTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation
import jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation
import jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation
import jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation
import jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation
import jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation
import jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation
import jp.wasabeef.glide.transformations.gpu.SwirlFilterTransformation
import jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation

/**
 * 功能：Glide 图片管理类
 */
object GlideImgManager {

    private val errorImg = R.mipmap.ic_launcher_round
    private val emptyImg = R.mipmap.ic_launcher_round

    /**
     * Public so callers can reuse the same placeholder, but within this object only the URL
     * overload of glideLoader applies it; the placeholder is drawn in iv while the request is
     * still loading.
     */
    val requestOptions = RequestOptions()
            .placeholder(R.mipmap.placeholder)

    /**
     * 加载图片
     * @param context
     * @param url
     * @param iv imageView控件
     */
    fun glideLoader(context: Context, url: String, iv: ImageView) {
        // No transformation is set here, so the result gets only the placeholder from
        // requestOptions and whatever fitting Glide infers from the ImageView.
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(iv)
    }

    /**
     * 加载图片
     * @param context
     * @param resId 资源 id
     * @param iv imageView控件
     */
    fun glideLoader(context: Context, resId: Int, iv: ImageView) {
        // Unlike the URL overload, this one does not apply requestOptions, so no placeholder is
        // shown before the resource is drawn.
        Glide.with(context)
                .load(resId)
                .into(iv)
    }

    /**
     * 图片裁剪：遮罩
     */
    fun mask(context: Context, resId: Int, iv: ImageView, maskId: Int)  {
        // The override size is fixed in dp and converted per device, e.g. at density 3.0 the width
        // is 266.66 * 3 + 0.5 = 800.48 → 800 px and the height is 252.66 * 3 + 0.5 = 758.48 → 758
        // px.
        val w = context.dip2px(266.66f)
        val h = context.dip2px(252.66f)
        // The two apply calls merge: overrideOf sets the target size and bitmapTransform sets the
        // transform chain. MultiTransformation runs in order, so CenterCrop first fills the
        // override size and the mask is then laid over that cropped bitmap; swapping them would
        // mask the uncropped image instead.
        Glide.with(context)
                .load(resId)
                .apply(
                        RequestOptions.overrideOf(w, h)
                )
                .apply(
                        RequestOptions.bitmapTransform(
                                MultiTransformation(
                                        CenterCrop(),
                                        MaskTransformation(maskId)
                                )
                        )
                )
                .into(iv)
    }

    /**
     * Same size and CenterCrop-then-mask chain as the resource overload above; only the source
     * passed to load differs.
     */
    fun mask(context: Context, url: String, iv: ImageView, maskId: Int)  {
        val w = context.dip2px(266.66f)
        val h = context.dip2px(252.66f)
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.overrideOf(w, h)
                )
                .apply(
                        RequestOptions.bitmapTransform(
                                MultiTransformation(
                                        CenterCrop(),
                                        MaskTransformation(maskId)
                                )
                        )
                )
                .into(iv)
    }

    /**
     * 图片裁剪：遮罩
     */
    fun ninePatchMask(context: Context, resId: Int, iv: ImageView, maskId: Int)  {
        // Uses a 300 x 200 dp target instead of the mask methods' size, e.g. 600 x 400 px at
        // density 2.0. Despite the name, the mask drawable is applied through the same
        // MaskTransformation as in mask.
        val w = context.dip2px(300f)
        val h = context.dip2px(200f)
        // CenterCrop must come before MaskTransformation so the mask is applied to a bitmap that
        // already fills the 300 x 200 dp target.
        Glide.with(context)
                .load(resId)
                .apply(
                        RequestOptions.overrideOf(w, h)
                )
                .apply(
                        RequestOptions.bitmapTransform(
                                MultiTransformation(
                                        CenterCrop(),
                                        MaskTransformation(maskId)
                                )
                        )
                )
                .into(iv)
    }

    /**
     * Identical to the resource form of ninePatchMask apart from loading a string source.
     */
    fun ninePatchMask(context: Context, url: String, iv: ImageView, maskId: Int)  {
        val w = context.dip2px(300f)
        val h = context.dip2px(200f)
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.overrideOf(w, h)
                )
                .apply(
                        RequestOptions.bitmapTransform(
                                MultiTransformation(
                                        CenterCrop(),
                                        MaskTransformation(maskId)
                                )
                        )
                )
                .into(iv)
    }


    /**
     * 图片剪切
     * @param context
     * @param resId 资源 id
     * @param iv imageView控件
     */
    fun cropTop(context: Context, resId: Int, iv: ImageView) {
        // CropTransformation resizes the bitmap to a 300 x 100 dp output (600 x 200 px at density
        // 2.0), and CropType.TOP keeps the top edge of the image while the surplus height is cut
        // from the bottom.
        Glide.with(context)
                .load(resId)
                .apply(
                        RequestOptions.bitmapTransform(
                                CropTransformation(
                                        context.dip2px(300f),
                                        context.dip2px(100f),
                                        CropTransformation.CropType.TOP
                                )
                        )
                )
                .into(iv)
    }

    /**
     * URL form of cropTop with the same 300 x 100 dp output and top-anchored crop.
     */
    fun cropTop(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                CropTransformation(
                                        context.dip2px(300f),
                                        context.dip2px(100f),
                                        CropTransformation.CropType.TOP
                                )
                        )
                )
                .into(iv)
    }

    /**
     * Same 300 x 100 dp output as cropTop, but CropType.CENTER trims the surplus equally from both
     * ends of the image.
     */
    fun cropCenter(context: Context, resId: Int, iv: ImageView) {
        Glide.with(context)
                .load(resId)
                .apply(
                        RequestOptions.bitmapTransform(
                                CropTransformation(
                                        context.dip2px(300f),
                                        context.dip2px(100f),
                                        CropTransformation.CropType.CENTER
                                )
                        )
                )
                .into(iv)
    }

    /**
     * URL form of cropCenter; only the source differs.
     */
    fun cropCenter(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                CropTransformation(
                                        context.dip2px(300f),
                                        context.dip2px(100f),
                                        CropTransformation.CropType.CENTER
                                )
                        )
                )
                .into(iv)
    }

    /**
     * CropType.BOTTOM anchors the bottom edge, so the surplus is cut from the top; the output size
     * is again 300 x 100 dp.
     */
    fun cropBottom(context: Context, resId: Int, iv: ImageView) {
        Glide.with(context)
                .load(resId)
                .apply(
                        RequestOptions.bitmapTransform(
                                CropTransformation(
                                        context.dip2px(300f),
                                        context.dip2px(100f),
                                        CropTransformation.CropType.BOTTOM
                                )
                        )
                )
                .into(iv)
    }

    /**
     * URL form of cropBottom with the same bottom-anchored 300 x 100 dp crop.
     */
    fun cropBottom(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                CropTransformation(
                                        context.dip2px(300f),
                                        context.dip2px(100f),
                                        CropTransformation.CropType.BOTTOM
                                )
                        )
                )
                .into(iv)

    }


    /**
     * 自动将图片裁剪成正方形
     */
    fun cropSquare(context: Context, resId: Int, iv: ImageView) {
        // CropSquareTransformation takes no size arguments, so the square is worked out from the
        // loaded bitmap and the target, not from a fixed dp value.
        Glide.with(context)
                .load(resId)
                .apply(
                        RequestOptions.bitmapTransform(
                                CropSquareTransformation()
                        )
                )
                .into(iv)
    }

    /**
     * URL form of cropSquare.
     */
    fun cropSquare(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                CropSquareTransformation()
                        )
                )
                .into(iv)
    }

    /**
     * 图片变圆形
     */
    fun cropCirle(context: Context, resId: Int, iv: ImageView) {
        // This overload uses Glide's built-in circleCrop, while the URL overload below uses the
        // CropCircleTransformation class; both give a circular bitmap, but through different
        // transformation classes.
        Glide.with(context)
                .load(resId)
                .apply(
                        RequestOptions().circleCrop()
                )
                .into(iv)
    }

    /**
     * Uses CropCircleTransformation rather than circleCrop, so the two cropCirle overloads do not
     * share the same transformation.
     */
    fun cropCirle(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                CropCircleTransformation()
                        )
                )
                .into(iv)
    }

    /**
     * 颜色过滤
     */
    fun colorFilter(context: Context, resId: Int, iv: ImageView) {
        // Color.argb(80, 255, 0, 0) is pure red at alpha 80 of 255 (about 31% opacity), so the
        // picture stays visible under a red tint.
        Glide.with(context)
                .load(resId)
                .apply(
                        RequestOptions.bitmapTransform(
                                ColorFilterTransformation(
                                        Color.argb(80, 255, 0, 0)
                                )
                        )
                )
                .into(iv)
    }

    /**
     * Same translucent red tint as the resource overload.
     */
    fun colorFilter(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                ColorFilterTransformation(
                                        Color.argb(80, 255, 0, 0)
                                )
                        )
                )
                .into(iv)
    }


    /**
     * 图片转灰度
     */
    fun grayscale(context: Context, resId: Int, iv: ImageView) {
        // GrayscaleTransformation takes no parameters, so every call gives the same fully
        // desaturated result.
        Glide.with(context)
                .load(resId)
                .apply(
                        RequestOptions.bitmapTransform(
                                GrayscaleTransformation()
                        )
                )
                .into(iv)
    }

    /**
     * URL form of grayscale.
     */
    fun grayscale(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                GrayscaleTransformation()
                        )
                )
                .into(iv)
    }

    /**
     * 给图片设置圆角
     */
    fun roundLoader(context: Context, resId: Int, iv: ImageView) {
        // The radius 45 and margin 0 are raw pixels with no dip2px conversion, so the corners look
        // smaller on denser screens; CornerType.ALL rounds all four corners.
        Glide.with(context)
                .load(resId)
                .apply(
                        RequestOptions.bitmapTransform(
                                RoundedCornersTransformation(
                                        45,
                                        0,
                                        RoundedCornersTransformation.CornerType.ALL
                                )
                        )
                )
                .into(iv)
    }

    /**
     * URL form with the same 45 px radius on all corners.
     */
    fun roundLoader(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                RoundedCornersTransformation(
                                        45,
                                        0,
                                        RoundedCornersTransformation.CornerType.ALL
                                )
                        )
                )
                .into(iv)
    }

    /**
     * round goes straight to RoundedCornersTransformation as a pixel radius, so callers that think
     * in dp must convert it themselves; there is no URL overload of this method.
     */
    fun glideRoundLoader(context: Context, imgId: Int, iv: ImageView, round: Int) {
        Glide.with(context)
                .load(imgId)
                .apply(
                        RequestOptions.bitmapTransform(
                                RoundedCornersTransformation(
                                        round,
                                        0,
                                        RoundedCornersTransformation.CornerType.ALL
                                )
                        )
                )
                .into(iv)
    }

    /**
     * 模糊化
     */
    fun blur(context: Context, url: String, iv: ImageView) {
        // BlurTransformation(25) blurs with radius 25; stronger or weaker blur only needs this
        // number changed.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(
                        BlurTransformation(25)
                ))
                .into(iv)
    }

    /**
     * Resource form of blur with the same radius 25.
     */
    fun blur(context: Context, imgId: Int, iv: ImageView) {
        Glide.with(context)
                .load(imgId)
                .apply(RequestOptions.bitmapTransform(
                        BlurTransformation(25)
                ))
                .into(iv)
    }

    /**
     * The gpu package filters (toon, sepia, contrast, invert, pixel, sketch, swirl, brightness,
     * kuwahara, vignette) run a GPU image filter on the decoded bitmap; ToonFilterTransformation
     * here uses its default parameters.
     */
    fun toon(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(ToonFilterTransformation()))
                .into(iv)
    }

    /**
     * Resource form of toon with the same default filter.
     */
    fun toon(context: Context, imgId: Int, iv: ImageView) {
        Glide.with(context)
                .load(imgId)
                .apply(RequestOptions.bitmapTransform(ToonFilterTransformation()))
                .into(iv)
    }

    /**
     * SepiaFilterTransformation with its default intensity.
     */
    fun sepia(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(SepiaFilterTransformation()))
                .into(iv)
    }

    /**
     * Resource form of sepia.
     */
    fun sepia(context: Context, imgId: Int, iv: ImageView) {
        Glide.with(context)
                .load(imgId)
                .apply(RequestOptions.bitmapTransform(SepiaFilterTransformation()))
                .into(iv)
    }

    /**
     * Contrast factor 2.0f; under the GPUImage contrast filter 1.0 leaves the image as it is, so
     * 2.0 doubles the contrast.
     */
    fun contrast(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(ContrastFilterTransformation(2.0f)))
                .into(iv)
    }

    /**
     * Resource form with the same 2.0f contrast.
     */
    fun contrast(context: Context, imgId: Int, iv: ImageView) {
        Glide.with(context)
                .load(imgId)
                .apply(RequestOptions.bitmapTransform(ContrastFilterTransformation(2.0f)))
                .into(iv)
    }

    /**
     * InvertFilterTransformation takes no arguments and inverts the colour channels.
     */
    fun invert(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(InvertFilterTransformation()))
                .into(iv)
    }

    /**
     * Resource form of invert.
     */
    fun invert(context: Context, imgId: Int, iv: ImageView) {
        Glide.with(context)
                .load(imgId)
                .apply(RequestOptions.bitmapTransform(InvertFilterTransformation()))
                .into(iv)
    }

    /**
     * PixelationFilterTransformation(20.0f) sets the block size; a larger value gives coarser
     * pixels.
     */
    fun pixel(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(PixelationFilterTransformation(20.0f)))
                .into(iv)
    }

    /**
     * Resource form with the same 20.0f block size.
     */
    fun pixel(context: Context, imgId: Int, iv: ImageView) {
        Glide.with(context)
                .load(imgId)
                .apply(RequestOptions.bitmapTransform(PixelationFilterTransformation(20.0f)))
                .into(iv)
    }

    /**
     * SketchFilterTransformation with default settings.
     */
    fun sketch(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(SketchFilterTransformation()))
                .into(iv)
    }

    /**
     * Resource form of sketch.
     */
    fun sketch(context: Context, imgId: Int, iv: ImageView) {
        Glide.with(context)
                .load(imgId)
                .apply(RequestOptions.bitmapTransform(SketchFilterTransformation()))
                .into(iv)
    }

    /**
     * Arguments are radius 0.5, angle 1.0 and centre PointF(0.5, 0.5), which is the middle of the
     * image in normalised coordinates. dontAnimate turns off Glide's transition, so the filtered
     * bitmap replaces the placeholder at once.
     */
    fun swirl(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                SwirlFilterTransformation(
                                        0.5f, 1.0f, PointF(0.5f, 0.5f)
                                )
                        ).dontAnimate()
                )
                .into(iv)
    }

    /**
     * Resource form with the same swirl radius, angle and centre, also with the transition
     * disabled.
     */
    fun swirl(context: Context, imgId: Int, iv: ImageView) {
        Glide.with(context)
                .load(imgId)
                .apply(
                        RequestOptions.bitmapTransform(
                                SwirlFilterTransformation(
                                        0.5f, 1.0f, PointF(0.5f, 0.5f)
                                )
                        ).dontAnimate()
                )
                .into(iv)
    }

    /**
     * BrightnessFilterTransformation(0.5f); in the GPUImage brightness filter 0 is neutral, so 0.5
     * brightens the image. dontAnimate drops the transition as in swirl.
     */
    fun brightness(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                BrightnessFilterTransformation(0.5f)
                        ).dontAnimate()
                )
                .into(iv)
    }

    /**
     * Resource form with the same 0.5f brightness and no transition.
     */
    fun brightness(context: Context, imgId: Int, iv: ImageView) {
        Glide.with(context)
                .load(imgId)
                .apply(
                        RequestOptions.bitmapTransform(
                                BrightnessFilterTransformation(0.5f)
                        ).dontAnimate()
                )
                .into(iv)
    }

    /**
     * KuwaharaFilterTransformation(25) uses radius 25, which controls how large the
     * painted-looking patches become; dontAnimate removes the transition.
     */
    fun kuwahara(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                KuwaharaFilterTransformation(25)
                        ).dontAnimate()
                )
                .into(iv)
    }

    /**
     * Resource form with the same radius 25.
     */
    fun kuwahara(context: Context, imgId: Int, iv: ImageView) {
        Glide.with(context)
                .load(imgId)
                .apply(
                        RequestOptions.bitmapTransform(
                                KuwaharaFilterTransformation(25)
                        ).dontAnimate()
                )
                .into(iv)
    }

    /**
     * The vignette is centred at PointF(0.5, 0.5) with colour {0, 0, 0} (black), starting at 0.0
     * and ending at 0.75, so darkening begins at the centre and reaches full strength towards the
     * edges.
     */
    fun vignette(context: Context, url: String, iv: ImageView) {
        Glide.with(context)
                .load(url)
                .apply(
                        RequestOptions.bitmapTransform(
                                VignetteFilterTransformation(
                                        PointF(0.5f, 0.5f),
                                        floatArrayOf(0.0f, 0.0f, 0.0f),
                                        0.0f,
                                        0.75f
                                )
                        ).dontAnimate()
                )
                .into(iv)
    }

    /**
     * Resource form with the same centre, black colour and 0.0 to 0.75 range.
     */
    fun vignette(context: Context, imgId: Int, iv: ImageView) {
        Glide.with(context)
                .load(imgId)
                .apply(
                        RequestOptions.bitmapTransform(
                                VignetteFilterTransformation(
                                        PointF(0.5f, 0.5f),
                                        floatArrayOf(0.0f, 0.0f, 0.0f),
                                        0.0f,
                                        0.75f
                                )
                        ).dontAnimate()
                )
                .into(iv)
    }

    // dp 转 px，四舍五入
    private fun Context.dip2px(dp: Float): Int {
        // density is the display's dp-to-pixel factor, e.g. 2.0 on a screen with twice the
        // baseline density, so the same dp value gives more pixels on denser screens.
        val scale = this.resources.displayMetrics.density
        // Adding 0.5 before toInt, which truncates, rounds to the nearest whole pixel for positive
        // values: 300 dp at density 1.5 gives 450.0 + 0.5 = 450.5 → 450, and 266.66 at 1.5 gives
        // 399.99 + 0.5 = 400.49 → 400.
        return (dp * scale + 0.5f).toInt()
    }

}
