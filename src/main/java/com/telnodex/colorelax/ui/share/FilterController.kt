/*
 * Shows a painting with an optional texture and filter laid over it, shares the result, and saves
 * it to storage. The owning fragment sets it up through chained calls, and init must come first
 * because setImageView starts loading mPainting.fullimgLocal at once. setRecyclerView and
 * setTabLayout then fill the picker. Picks in the picker arrive through EventBus in
 * onResouceClick, which stores the chosen texture or filter and rebuilds mCompositeImage from the
 * original bitmap. Sharing posts that composite as a sticky ShareMessage, and saving writes it on
 * a background task once the permission check calls granted.
 */
package com.telnodex.colorelax.ui.share

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.FilterResource
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal
import com.telnodex.colorelax.ui.BasePermissionFragment
import com.telnodex.colorelax.ui.draw.SaveImageTask
import com.telnodex.colorelax.utils.BitmapUtils
import com.telnodex.colorelax.utils.ImgUtils
import com.telnodex.colorelax.views.dialog.ProgressDialog
import com.telnodex.colorelax.views.recyclerview.SpaceItemDecoration
import com.zy.colorex.photoview.nativec.MapHandle

import java.lang.ref.WeakReference

import jp.wasabeef.glide.transformations.BitmapTransformation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.crud.DataSupport

/**
 * The fragment is held only through a weak reference, so each callback that needs a context or
 * activity either returns early or fails with a NullPointerException once the fragment has been
 * collected.
 */
class FilterController(fragment: Fragment,
                       private val checkPermission: (callback: BasePermissionFragment.RequestPermissionCallback) -> Unit) :
        BasePermissionFragment.RequestPermissionCallback {

    private val mFragmentReference = WeakReference<Fragment>(fragment)

    // 作品数据对象
    private lateinit var mPainting: Painting

    // 作品本地数据
    private lateinit var mPaintingLocal: PaintingLocal

    // 滤镜适配器
    private lateinit var mFilterAdapter: FilterAdapter

    // 图片
    private lateinit var mImageView: ImageView

    // 原始图片
    private lateinit var mOriginalBitmap: Bitmap

    // 经过滤镜处理后的合成图片
    private var mCompositeImage: Bitmap? = null

    // 纹理图片
    private var mTextureImage: Bitmap? = null

    // 滤镜转换器
    private var mTransformation: BitmapTransformation? = null

    // 资源列表(纹理列表、滤镜列表)
    private val resourceList = listOf<List<FilterResource>>(FilterResource.textureList, FilterResource.filterList)

    /**
     * Set once from MapHandle.checkModify on the loaded painting and passed unchanged in the
     * ShareMessage; choosing a texture or filter does not alter it.
     */
    private var mHasChanged = false

    init {
        // Registration starts with construction, so destroy must be called to end it, or EventBus
        // keeps delivering to this controller and holds a reference to it.
        EventBus.getDefault().register(this)
    }

    fun init(painting: Painting): FilterController {
        mPainting = painting
        // If no local record has a localPath equal to the painting's full image path, the activity
        // is finished and mPaintingLocal stays uninitialised.
        val paintingLocal = DataSupport.where("localPath=?", "${mPainting.fullimgLocal}").findFirst(PaintingLocal::class.java)
        if (paintingLocal == null)
            mFragmentReference.get()?.activity?.finish()
        else
            mPaintingLocal = paintingLocal
        return this
    }

    fun destroy() {
        EventBus.getDefault().unregister(this)
    }

    fun setToolbar(toolbar: Toolbar): FilterController {
        // onBackPressed yields Unit, so the elvis throw fires only when the fragment or its
        // activity is already gone.
        toolbar.setNavigationOnClickListener { mFragmentReference.get()?.activity?.onBackPressed() ?: throw NullPointerException() }
        toolbar.inflateMenu(R.menu.menu_filter)
        // The lambda returns true for every item, marking any menu click as handled, but only
        // action_share does anything.
        toolbar.setOnMenuItemClickListener { item -> if (item.itemId == R.id.action_share) share(); true }
        return this
    }

    private fun share() {
        // Sharing is ignored until a composite has been shown. Because the event is sticky, a
        // subscriber that registers after the activity has started still receives this
        // ShareMessage.
        if (mCompositeImage != null) {
            ShareActivity.start(mFragmentReference.get()!!)
            EventBus.getDefault().postSticky(ShareMessage(mCompositeImage!!, mPainting, mPaintingLocal, mHasChanged))
        }
    }

    fun setSaveButton(btn: View) {
        // The controller itself is the permission callback, so a click continues in granted or
        // denied.
        btn.setOnClickListener { checkPermission(this) }
    }

    fun setImageView(imageView: ImageView): FilterController {
        mImageView = imageView
        initImageView()
        return this
    }

    private fun initImageView() {
        val fragment = mFragmentReference.get()
        if (fragment != null) {
            // The task delivers its result on the main thread, and only when loading succeeded; on
            // failure nothing is displayed.
            val task = LoadBitmapTask(fragment.context!!) { bitmap -> loadPaintingImageFinish(bitmap) }
            task.execute(mPainting.fullimgLocal)
        }
    }

    private fun loadPaintingImageFinish(bitmap: Bitmap?) {
        // LoadBitmapTask calls back only with a non-null bitmap, so the !! holds. The first
        // display is the plain original, so a texture or filter picked before loading finished is
        // stored but not applied until the next pick.
        mHasChanged = MapHandle.checkModify(bitmap)
        mOriginalBitmap = bitmap!!
        compositeFinish(mOriginalBitmap)
    }

    fun setRecyclerView(recyclerView: RecyclerView): FilterController {
        mFilterAdapter = FilterAdapter(mFragmentReference.get()?.context ?: throw NullPointerException())
        recyclerView.layoutManager = LinearLayoutManager(mFragmentReference.get()?.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpaceItemDecoration(8))
        recyclerView.adapter = mFilterAdapter
        // The picker opens on resourceList[0], the texture list, which matches tab position 0.
        mFilterAdapter.items.addAll(resourceList[0])
        return this
    }

    fun setTabLayout(tabLayout: TabLayout) {
        tabLayout.addOnTabSelectedListener(TabSelectedListener())
    }

    private fun texture(filename: String?) {
        // A null or empty file name clears the texture and rebuilds the composite at once.
        if (TextUtils.isEmpty(filename))
            loadTextureImageFinish(null)
        else {
            val path = "file:///android_asset/resource/streak/$filename.jpg"
            LoadBitmapTask(mFragmentReference.get()?.context!!) { bitmap -> loadTextureImageFinish(bitmap) }.execute(path)
        }
    }

    private fun loadTextureImageFinish(bitmap: Bitmap?) {
        mTextureImage = bitmap
        composite()
    }

    private fun filter(transformation: BitmapTransformation?) {
        // A null transformation removes the filter, so composite shows the textured image
        // directly.
        mTransformation = transformation
        composite()
    }

    /**
     * Every change rebuilds the image from mOriginalBitmap in a fixed order: texture darken first,
     * then the filter. Switching textures or filters therefore never stacks on a previous result.
     * This needs mOriginalBitmap set, so a click that arrives before the painting has loaded, or
     * when it could not be loaded, does nothing.
     */
    private fun composite() {
        if (!::mOriginalBitmap.isInitialized) return
        var image = mOriginalBitmap
        if (mTextureImage != null)
            image = BitmapUtils.darken(image, mTextureImage!!)
        if (mTransformation == null)
            compositeFinish(image)
        else {
            // The filter runs asynchronously. If two clicks come quickly, whichever request
            // finishes last sets the displayed image. A texture that finishes loading after the
            // screen has gone filters nothing.
            Glide.with(mFragmentReference.get()?.context ?: return).asBitmap()
                    .load(image)
                    .apply(RequestOptions.bitmapTransform(mTransformation!!))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            compositeFinish(resource)
                        }
                    })
        }
    }

    /**
     * Every displayed image passes through here, so mCompositeImage is always what the ImageView
     * shows and what share and save use.
     */
    private fun compositeFinish(image: Bitmap) {
        mCompositeImage = image
        mImageView.setImageBitmap(mCompositeImage)
    }

    private inner class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab != null) {
                // The tab position indexes resourceList directly: 0 shows textures and 1 shows
                // filters.
                if (tab.position < resourceList.size)
                    mFilterAdapter.items.clear()
                mFilterAdapter.items.addAll(resourceList[tab.position])
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResouceClick(message: FilterAdapter.ResourceMessage) {
        when (message.resource.type) {
            FilterResource.ResourceType.TEXTURE -> texture(message.resource.file)
            FilterResource.ResourceType.FILTER -> filter(message.resource.transform)
        }
        mFilterAdapter.notifyItemChanged(message.position)
    }

    override fun granted() {
        val fragment = mFragmentReference.get() ?: return
        // Nothing is saved until a composite exists. The progress dialog opens before the
        // background SaveImageTask starts and is closed in onSaveAndFilter.
        val bitmap = mCompositeImage ?: return
        ProgressDialog.showDialog(fragment.context!!, fragment.context!!.getString(R.string.saving_image))
        // 保存图片
        val path = SaveImageTask.loacalFolderPath(fragment.context!!)
        SaveImageTask(path) { savePath -> onSaveAndFilter(savePath) }.execute(bitmap)
    }

    override fun denied() {
        val fragment = mFragmentReference.get() ?: return
        Toast.makeText(fragment.context, "保存失败", Toast.LENGTH_LONG).show()
    }

    /**
     * The progress dialog is dismissed whatever the outcome; a null save path is shown as a
     * failure.
     */
    private fun onSaveAndFilter(savePath: String?) {
        ProgressDialog.dismissDialog()
        val fragment = mFragmentReference.get() ?: return
        if (savePath != null && fragment.activity != null) {
            ImgUtils.insertImage(fragment.activity!!, savePath)
            Toast.makeText(fragment.activity!!, R.string.publish_sucess, Toast.LENGTH_LONG).show()
        } else if (fragment.activity != null) {
            Toast.makeText(fragment.activity!!, R.string.save_fail, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Loads one path through Glide off the main thread by blocking on the returned future. Any
     * exception yields null, and onPostExecute then skips the callback, so callers never learn of
     * a failure.
     */
    private class LoadBitmapTask(context: Context, val loadBitmapFinish: (bitmap: Bitmap) -> Unit) : AsyncTask<String, Void, Bitmap?>() {

        private val contextReference = WeakReference<Context>(context)

        override fun doInBackground(vararg params: String?): Bitmap? {
            try {
                // If the context has been collected, the !! throws inside the try and the load
                // counts as failed.
                val future = Glide.with(contextReference.get()!!)
                        .asBitmap()
                        .load(params[0])
                        .submit(2048, 2048)
                val bitmap = future.get()
                // MapHandle.translate runs on every loaded bitmap, textures as well as paintings,
                // before the bitmap is returned.
                translate(bitmap)
                return bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        private fun translate(bitmap: Bitmap?) {
            if (bitmap != null) {
                MapHandle.translate(bitmap)
            }
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            if (bitmap != null)
                loadBitmapFinish(bitmap)
        }

    }
}
