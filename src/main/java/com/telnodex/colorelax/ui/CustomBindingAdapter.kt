package com.telnodex.colorelax.ui

import android.app.Activity
import android.content.Context
import android.databinding.BindingAdapter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.telnodex.colorelax.model.Banner
import com.telnodex.colorelax.model.ColorElement
import com.telnodex.colorelax.model.ColorItem
import com.telnodex.colorelax.model.ColorScheme
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.ui.draw.ItemColorListAdapter
import com.telnodex.colorelax.utils.EncryptoImage
import com.telnodex.colorelax.utils.GlideImgManager
import com.telnodex.colorelax.utils.LanguageUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest

import jp.wasabeef.glide.transformations.BitmapTransformation

object CustomBindingAdapter {


    /**
     * Shows the English text field when LanguageUtils.isEn is true for the view's context,
     * otherwise the default text field; bindTextColorScheme below follows the same rule.
     */
    @JvmStatic
    @BindingAdapter("bind:bindTextColorElement")
    fun bindTextColorElement(view: TextView,element:ColorElement){
        if (LanguageUtils.isEn(view.context)){
            view.text=element.texten
        }else{
            view.text=element.text
        }
    }

    @JvmStatic
    @BindingAdapter("bind:bindTextColorScheme")
    fun bindTextColorScheme(view: TextView,colorScheme: ColorScheme){
        if (LanguageUtils.isEn(view.context)){
            view.text=colorScheme.texten
        }else{
            view.text=colorScheme.text
        }
    }

    /**
     * Despite the attribute name, the value is a drawable resource id that is set on the view
     * directly, with no Glide request.
     */
    @JvmStatic
    @BindingAdapter(value = ["bind:imageUrl"])
    fun loadImage(image: ImageView, resId: Int) {
        image.setImageResource(resId)
    }

    @JvmStatic
    @BindingAdapter(value = ["bind:imageAsset"])
    fun loadImageFromAsset(colorItemView: ImageView, name: String) {
        val url = "file:///android_asset/resource/${name}.png"
        Glide.with(colorItemView.context)
                .load(url).apply(RequestOptions().circleCrop())
                .into(colorItemView)

    }

    /**
     * Draws a circular swatch from the scheme's first colour. A hex value such as "FF0000" parses
     * to opaque red. A value such as "sky" fails to parse, because "#sky" is neither seven nor
     * nine characters, and loads resource/<title>/sky.png from assets instead.
     */
    @JvmStatic
    @BindingAdapter("loadResource")
    fun loadColorResource(colorItemView: ImageView, item: ColorScheme) {
        // Only the first colour picks the swatch; firstOrNull keeps an empty list from throwing,
        // and null then counts as empty and shows grey.
        val color = item.colors.firstOrNull()
        try {
            // Color.parseColor throws NumberFormatException for a non-hex name and
            // IllegalArgumentException for hex of another length than six or eight; both fall
            // through to the asset image.
            val colorInt = if (TextUtils.isEmpty(color)) Color.GRAY else Color.parseColor("#$color")
            Glide.with(colorItemView.context).load(ColorDrawable(colorInt))
                    .apply(RequestOptions().circleCrop())
                    .into(colorItemView)
        } catch (e: IllegalArgumentException) {

            Glide.with(colorItemView.context).load("file:///android_asset/resource/${item.title}/$color.png")
                    .apply(RequestOptions().circleCrop())
                    .into(colorItemView)
        }

    }
    /**
     * Same parse-or-asset rule as loadColorResource, but it takes the last colour of the scheme
     * and fills the view without circle cropping.
     */
    @JvmStatic
    @BindingAdapter("loadResourceRect")
    fun loadColorResourceRect(colorItemView: ImageView, item: ColorScheme) {
        val color = item.colors.lastOrNull()
        try {
            val colorInt = if (TextUtils.isEmpty(color)) Color.GRAY else Color.parseColor("#$color")
            Glide.with(colorItemView.context).load(ColorDrawable(colorInt))
                    .into(colorItemView)
        } catch (e: IllegalArgumentException) {

            Glide.with(colorItemView.context).load("file:///android_asset/resource/${item.title}/$color.png")
                    .into(colorItemView)
        }

    }


    @JvmStatic
    @BindingAdapter("bind:imageGlideBanner")
    fun loadImageGlideBanner(image: ImageView, banner: Banner) {
        // English gets bannerenimg and other languages bannerimg; either URL goes through
        // GlideImgManager.glideLoader.
        val url = if (LanguageUtils.isEn(image.context)) banner.bannerenimg else banner.bannerimg
        GlideImgManager.glideLoader(image.context, url, image)
    }

    @JvmStatic
    @BindingAdapter(value = ["bind:imageGlide"])
    fun loadImageGlide(image: ImageView, url: String) {
        GlideImgManager.glideLoader(image.context, url, image)
    }

    /**
     * A painting with a local full image path is loaded straight from disk; one with an empty path
     * is fetched from its thumbnail URL and run through decryptoImage first.
     */
    @JvmStatic
    @BindingAdapter(value = ["bind:imageGlideDex"])
    fun loadImageGlideDex(image: ImageView, painting: Painting) {
        if (TextUtils.isEmpty(painting.fullimgLocal)) {
            //解密
            downloadImageGlide(image, painting.thumbimg)

        } else {
            loadImageFromLocal(image, painting.fullimgLocal)
        }
    }

    private fun downloadImageGlide(imageView: ImageView, url: String) {

        // asFile makes Glide hand back the downloaded file rather than a decoded image, so its raw
        // bytes can go through EncryptoImage.decryptoImage.
        Glide.with(imageView.context).asFile().load(url).apply(GlideImgManager.requestOptions).into(object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                // The output sits beside the download: a resource at /cache/abc.0 gives
                // /cache/newabc.0.png.
                val newFile=resource.parent+"/new"+resource.name+".png"
               EncryptoImage.decryptoImage(resource.absolutePath,newFile)
                // Posting queues the load on the view's message queue, so it runs only after
                // decryptoImage has returned and the new file is written.
                imageView.post(object : Runnable {
                    override fun run() {
                        loadImageFromLocal(imageView, newFile)
                    }
                })
            }
        })


    }


    /**
     * Glide.with throws for a destroyed Activity, so the load is dropped in that case; a context
     * that only wraps an Activity is not checked.
     */
    internal fun loadImageFromLocal(image: ImageView, filepath: String) {
        if (image.context is Activity) {
            if ((image.context as Activity).isDestroyed) {
                return
            }
        }
        Glide.with(image.context).load(File(filepath)).apply(GlideImgManager.requestOptions).into(image)
    }

    /**
     * Logs every argument of a finished or failed file request; both callbacks return false so
     * Glide still delivers the result or the error to the target as usual.
     */
    class GlideFileListener : RequestListener<File> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
            e!!.printStackTrace()
            Log.e("onLoadFailed", "modelType:" + model!!.javaClass)
            Log.e("onLoadFailed", "model:$model")
            Log.e("onLoadFailed", "target:$target")
            Log.e("onLoadFailed", "isFirstResource:$isFirstResource")
            return false
        }

        override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            Log.e("onResourceReady", "resource:$resource")
            Log.e("onResourceReady", "modelType:" + model!!.javaClass)
            Log.e("onResourceReady", "model:$model")
            Log.e("onResourceReady", "target:$target")
            Log.e("onResourceReady", "dataSource:$dataSource")
            Log.e("onResourceReady", "isFirstResource:$isFirstResource")
            return false
        }
    }


    /**
     * Glide transformation that runs each bitmap through EncryptoImage.decode.
     */
    class DecodeTransform : BitmapTransformation() {
        /**
         * The fixed ID makes all instances equal and gives them one hash and one disk cache key,
         * so Glide can reuse cached results across instances.
         */
        private val ID = "com.telnodex.colorelax.views.recyclerview.DecodeTransform"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)



        public override fun hashCode(): Int {
            return ID.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return other is DecodeTransform
        }



        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(ID_BYTES)
        }

        override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // The bitmap is encoded to PNG bytes, those bytes are decoded by EncryptoImage.decode,
            // and the result is turned back into a Bitmap.
            val outBytes = EncryptoImage.decode(bitmap2Bytes(toTransform))
            return bytes2Bitmap(outBytes)!!
        }


        /**
         * Bitmap转byte[]
         *
         * @param bm 转化的Bitmap
         * @return byte[]
         */
        private fun bitmap2Bytes(bm: Bitmap): ByteArray {
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 100 has no effect and the pixels reach decode
            // unchanged.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
            return baos.toByteArray()
        }

        /**
         * byte[]转Bitmap
         *
         * @param b 转化的byte[]
         * @return Bitmap
         */
        private fun bytes2Bitmap(b: ByteArray): Bitmap? {
            // An empty array gives null instead of calling BitmapFactory.
            return if (b.isNotEmpty()) {
                BitmapFactory.decodeByteArray(b, 0, b.size)
            } else null
        }
    }

    /**
     * Each bind sets a fresh five-column grid and a new ItemColorListAdapter, then copies the
     * scheme's list into the adapter's items.
     */
    @JvmStatic
    @BindingAdapter("bind:loadData")
    fun loadAdapterData(recyclerView: RecyclerView, scheme: ColorScheme) {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 5)
        val adapter = ItemColorListAdapter(recyclerView.context)
        recyclerView.adapter = adapter

        adapter.items.addAll(scheme.list)

    }


    /**
     * Parses the item's colour as hex for a circular swatch. On any exception, an empty colour
     * shows the palttesSwitch_selfStyle asset, since "#" alone fails parsing. Any other value
     * loads resource/<parent>/<color>.png.
     */
    @JvmStatic
    @BindingAdapter("bind:loadColor")
    fun loadResource(image: ImageView, item: ColorItem) {
        try {
            val colorInt = Color.parseColor("#${item.color}")
            Glide.with(image.context).load(ColorDrawable(colorInt))
                    .apply(RequestOptions().circleCrop())
                    .into(image)
        } catch (e: Exception) {
            val url = if (TextUtils.isEmpty(item.color))
                "file:///android_asset/resource/palttesSwitch_selfStyle.png"
            else "file:///android_asset/resource/${item.parent}/${item.color}.png"
            Glide.with(image.context).load(url)
                    .apply(RequestOptions().circleCrop())
                    .into(image)
        }


    }


}
