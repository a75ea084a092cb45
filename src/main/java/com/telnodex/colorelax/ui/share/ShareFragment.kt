/*
 * Shows a finished painting and lets the user share or publish it. The data arrives as a sticky
 * ShareMessage over EventBus. Its handler stores and displays the bitmap and then saves it to a
 * folder. The platform list is built only once that save reports back, so every item listener
 * holds the saved path. Publishing uploads the bitmap and both painting objects and closes the
 * activity on success.
 */
package com.telnodex.colorelax.ui.share

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.databinding.ItemSharePlatformBinding
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal
import com.telnodex.colorelax.network.PublishImage
import com.telnodex.colorelax.sharesdk.PlatformEntity
import com.telnodex.colorelax.sharesdk.PlatformManager
import com.telnodex.colorelax.sharesdk.share.ShareTypeManager
import com.telnodex.colorelax.ui.BasePermissionFragment
import com.telnodex.colorelax.ui.draw.SaveImageTask
import com.telnodex.colorelax.views.recyclerview.BaseBindingAdapter
import com.telnodex.colorelax.views.recyclerview.BaseBindingViewHolder

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareFragment : BasePermissionFragment() {

    /**
     * These fields are filled from the latest ShareMessage. Until then they stay null or false,
     * and the publish button does nothing.
     */
    private var mBitmap: Bitmap? = null
    private var mBitmapPath: String? = null
    private var mPainting: Painting? = null
    private var mPaintingLocal: PaintingLocal? = null
    private var mHasChanged: Boolean = false

    private lateinit var mImageView: ImageView
    private lateinit var mRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_share, container, false)
        mImageView = rootView.findViewById(R.id.imageView)
        mRecyclerView = rootView.findViewById(R.id.recyclerView)
        val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
        initToolbar(toolbar)
        val buttonPublish: TextView = rootView.findViewById(R.id.button_publish)
        initPublishButton(buttonPublish)

        // Registration comes after mImageView is assigned because a sticky ShareMessage posted
        // earlier can be delivered during this call, and its handler draws into that view.
        EventBus.getDefault().register(this)
        return rootView
    }

    override fun onDestroyView() {
        // This unregister pairs with the register in onCreateView, so events stop arriving once
        // the view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener({ activity!!.onBackPressed() })
        toolbar.inflateMenu(R.menu.menu_share)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_close) {
                activity!!.onBackPressed()
            }
            true
        }
    }

    private fun initPublishButton(button: View) {
        button.setOnClickListener {
            // The checks run in order. With no user logged in, a login toast is shown. With all
            // data present, an unchanged painting shows the blank-works toast instead of
            // uploading. If any data is still missing, the click is ignored.
            if (Definition.USER_BEAN == null) {
                Toast.makeText(context, R.string.need_login, Toast.LENGTH_LONG).show()
            } else if (mBitmap != null && mPainting != null && mPaintingLocal != null) {
                if (mHasChanged) {
                    val publishImage = PublishImage({ publishSuccess() }, { publishError(it) })
                    publishImage.uploadFile(it.context, mBitmap!!, mPainting!!, mPaintingLocal!!)
                } else {
                    Toast.makeText(context, R.string.message_blank_works, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * This is the upload callback. The activity null check covers a result that arrives after the
     * fragment has been detached.
     */
    fun publishSuccess() {
        if (activity != null) {
            Toast.makeText(activity, R.string.publish_sucess, Toast.LENGTH_LONG).show()
            activity!!.finish()
        }
    }

    fun publishError(message: String) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    private fun initRecyclerView() {
        val manager: PlatformManager = PlatformManager.instance
        val list: MutableList<PlatformEntity> = manager.platformEntityList

        // 只取前四个平台
        var i = 0
        val shareList: MutableList<PlatformEntity> = mutableListOf()
        list.forEach {
            // This keeps the first four entries. For them i is 0, 1, 2 or 3, so i++ <= 3 holds.
            // From the fifth entry on, i is 4 or more and nothing more is added.
            if (i++ <= 3) shareList.add(it)
        }

        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter and its items are set only while the fragment is attached. The layout
        // manager above is set in either case.
        if (activity != null) {
            val adapter: SharePlatformAdapter = SharePlatformAdapter(activity as Context)
            mRecyclerView.adapter = adapter
            adapter.items.addAll(shareList)
        }
    }

    /**
     * The handler is sticky, so a message posted before registration is still received. It runs on
     * the main thread because it updates the ImageView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDataSynEvent(event: ShareMessage) {
        mBitmap = event.bitmap
        mImageView.setImageBitmap(mBitmap)

        mPainting = event.painting
        mPaintingLocal = event.paintingLocal
        mHasChanged = event.hasChanged
        saveToLocal()
        // Removing the sticky event stops it from being delivered again when a recreated view
        // registers.
        EventBus.getDefault().removeStickyEvent(event)
    }

    private fun saveToLocal() {
        val path: String = SaveImageTask.defaultFolderPath(context!!)
        SaveImageTask(path, { onSaveFinish(it) }).execute(mBitmap)
    }

    private fun onSaveFinish(path: String?) {
        // A null path becomes an empty string, so the non-null assertion on mBitmapPath in
        // onBindItem holds. The list is built only now, after the save has finished.
        mBitmapPath = if (path == null) "" else path
        initRecyclerView()
    }

    private inner class SharePlatformAdapter(context: Context) :
            BaseBindingAdapter<PlatformEntity, ItemSharePlatformBinding>(context) {

        override fun getLayoutResId(viewType: Int): Int {
            return R.layout.item_share_platform
        }

        override fun onBindItem(binding: ItemSharePlatformBinding?,
                                holder: BaseBindingViewHolder?,
                                position: Int,
                                item: PlatformEntity) {
            binding!!.platform = item
            // Each bound item gets its own listener with the bitmap and saved path. Both are set
            // before this adapter exists.
            binding.listener = OnShareItemClickListener(mBitmap!!,
                    mBitmapPath!!,
                    ShareTypeManager.MyPlatformActionListener())
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ShareFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }
}
