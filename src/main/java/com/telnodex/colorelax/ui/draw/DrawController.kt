/*
 * Connects the drawing screen's toolbar and undo/redo buttons to a ColourImageView and saves the
 * finished picture for its Painting. A save runs SaveImageTask on the view's bitmap. Its callback
 * writes the returned path into the fullimgLocal column of the matching LitePal rows, copies the
 * path onto the in-memory Painting, and posts that Painting on EventBus. mToolbar is lateinit, so
 * setToolbar has to run before initToolbar touches it.
 */
package com.telnodex.colorelax.ui.draw

import android.app.Fragment
import android.content.ContentValues
import android.support.v7.widget.Toolbar
import android.util.Log
import android.widget.Button

import anet.channel.util.Utils

import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.Painting

import org.greenrobot.eventbus.EventBus
import org.litepal.crud.DataSupport

import uk.co.senab.photoview.ColourImageView

class DrawController(private val mFragment: Fragment, private val mPainting: Painting) {

    private lateinit var mToolbar: Toolbar

    private lateinit var mImageView: ColourImageView

    private var mBtnUndo: Button? = null
    private var mBtnRedo: Button? = null
    private var mBtnContinuous: Button? = null

    fun setToolbar(toolbar: Toolbar) {
        mToolbar = toolbar
    }

    private fun initToolbar() {
        // Back navigation saves only while the undo button is enabled. Saving is started before
        // onBackPressed, and the SaveImageTask callback fires later.
        mToolbar.setNavigationOnClickListener {
            if (mBtnUndo!!.isEnabled) {
                saveToLocal()
            }
            mFragment.activity!!.onBackPressed()
        }
        mToolbar.inflateMenu(R.menu.menu_draw)
        mToolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.action_save) {
                saveToLocal()
            }
            // Returning true marks every menu click as handled, including items other than save.
            true
        }

        mBtnUndo!!.setOnClickListener {
            mImageView.undo()
        }
        mBtnRedo!!.setOnClickListener {
            mImageView.redo()
        }
        mBtnContinuous!!.setOnClickListener {
            Log.e("btn_continuous", "setOnClickListener")
        }
    }

    /**
     * 保存用户绘制作品
     */
    private fun saveToLocal() {
        // The callback is passed as a lambda, so onSaveFinish runs only after the task delivers
        // its path.
        SaveImageTask(SaveImageTask.externalFolderPath(Utils.context!!)) { onSaveFinish(it) }.execute(mImageView.getmBitmap())
    }

    private fun onSaveFinish(localFilePath: String?) {
        // A null path is how a failed save is reported; in that case the database, the Painting
        // and EventBus are all left untouched.
        if (localFilePath == null) {
            Log.e("onSaveFinish", "文件保存失败")
        } else {
            val values = ContentValues()
            values.put("fullimgLocal", localFilePath)
            // Every row whose imgid equals this Painting's id gets the new path. The in-memory
            // object is then updated to match before it is posted.
            DataSupport.updateAll(Painting::class.java, values, "imgid=" + mPainting.imgid)
            mPainting.fullimgLocal = localFilePath
            EventBus.getDefault().post(mPainting)
        }
    }

    fun initView() {}

}
