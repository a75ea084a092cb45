/*
 * Routes a tap on an album painting to a rate prompt, an ad gate, an operations dialog or straight
 * into drawing. onAlbumItemClick checks lockState, then videoState, then type and whether the
 * painting has a local full image path. When a dialog is needed, Glide loads that local image as a
 * bitmap into LoadTarget, which builds a PaintingOperateDialog whose buttons publish, share,
 * restart, resume drawing and, for type -1, delete or copy. Restart and copy rewrite PaintingLocal
 * records and announce the change through EventBus.
 */
package com.telnodex.colorelax.ui.album

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.channel.ChannelCloseListener
import com.telnodex.colorelax.channel.ChannelMananger
import com.telnodex.colorelax.channel.VideoCompleteListener
import com.telnodex.colorelax.model.AdvertisingRecord
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal
import com.telnodex.colorelax.model.TelnodexManager
import com.telnodex.colorelax.network.PublishImage
import com.telnodex.colorelax.ui.draw.DrawActivity
import com.telnodex.colorelax.ui.draw.SaveImageTask
import com.telnodex.colorelax.ui.login.LoginActivity
import com.telnodex.colorelax.ui.share.FilterActivity
import com.telnodex.colorelax.utils.EncryptoImage
import com.telnodex.colorelax.views.dialog.AdvertisingDialog
import com.telnodex.colorelax.views.dialog.PaintingOperateDialog
import com.zy.colorex.photoview.nativec.MapHandle
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.litepal.crud.DataSupport

/**
 * 如果本地有局部，弹框显示局部；
 * 如果本地无局部，进入游戏开始涂色；
 * type 为 "-1" 时不进入涂色，只在本地有局部时弹框，弹框中可删除、复制；
 *
 * */
class OnAlbumItemClickListener(
        private val type: Int,
        private val lockState: Boolean = false,
        private val videoState: Boolean = false) {
    /**
     * lockState takes precedence over videoState. When an ad dialog reports it was shown, the
     * method returns and drawing starts later from the ad callback; when it reports false, routing
     * continues as for an unlocked painting. Example: type 0, both flags false and fullimgLocal
     * empty leads straight to startDraw.
     */
    fun onAlbumItemClick(view: View, painting: Painting) {
        if (lockState) {
            TelnodexManager.showRateDialog(view.context, "") {
                TelnodexManager.singleton(view.context).setRateState(view.context, true)
            }
            return
        } else if (videoState) {
            // The view's context must be an Activity here, because it is cast. A ready video
            // selects the video ad path; otherwise the interstitial path is used.
            if (ChannelMananger.singleInstance().isVideoLoadReady(view.context as Activity)) {
                if (AdvertisingDialog.showDialog(view.context, AdvertisingDialog.AdType.VIDEO) {
                            showVideo(view.context, painting)
                        })return
            } else {
                if (AdvertisingDialog.showDialog(view.context, AdvertisingDialog.AdType.INTER) {
                            showAD(view.context, painting)
                        })return
            }

        }

        // Type -1 always goes to showDialog, so when fullimgLocal is empty the tap does nothing.
        if (type == -1) {
            showDialog(view.context, painting)
            return
        } else {
            if (!TextUtils.isEmpty(painting.fullimgLocal)) {
                showDialog(view.context, painting)
                return
            }
        }
        startDraw(view.context, painting)
    }

    fun startDraw(context: Context, painting: Painting) {
        DrawActivity.start(context, painting, true)
    }

    /**
     * Without a channel, drawing opens at once; with one, it waits for the interstitial close
     * callback, which first records the ad against the image id.
     */
    private fun showAD(context: Context, painting: Painting) {
        if (ChannelMananger.singleInstance().channel != null) {
            ChannelMananger.singleInstance().showInterstitial(context as Activity, object : ChannelCloseListener {
                override fun onCloseCallback() {
                    AdvertisingRecord.saveRecord(painting.imgid, AdvertisingRecord.AdvertisingType.Interstitial)
                    startDraw(context, painting)
                }
            })
        } else {
            startDraw(context, painting)
        }
    }
    /**
     * Drawing starts only inside onVideoComplete, after the ad record is saved.
     */
    private fun showVideo(context: Context, painting: Painting) {
        if (ChannelMananger.singleInstance().channel != null) {
            ChannelMananger.singleInstance().showVideo(context as Activity, object : VideoCompleteListener {
                override fun onVideoComplete() {
                    AdvertisingRecord.saveRecord(painting.imgid, AdvertisingRecord.AdvertisingType.Interstitial)
                    startDraw(context, painting)
                }
            })
        } else {
            startDraw(context, painting)
        }
    }

    /**
     * The bitmap loads asynchronously, so the dialog appears later from LoadTarget; an empty path
     * shows nothing.
     */
    private fun showDialog(context: Context, painting: Painting) {
        if (!TextUtils.isEmpty(painting.fullimgLocal)) {
            Glide.with(context)
                    .asBitmap()
                    .load(painting.fullimgLocal)
                    .into(LoadTarget(context, painting, type))
        }
    }

    /**
     * Receives the loaded local bitmap and holds the context, painting and type that the dialog
     * buttons use.
     */
    inner class LoadTarget(private val context: Context, private val painting: Painting, private val type: Int) : SimpleTarget<Bitmap>() {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            var builder = PaintingOperateDialog.Builder(context)
                    .setImagePath(painting.fullimgLocal)
                    .setPaintingImage(resource)
                    .setOnShareClickListener(View.OnClickListener { onShareClick(it) })
                    .setOnPaintingClickListener(View.OnClickListener { onPaintingClick(it) })
                    .setOnPublishClickListener(View.OnClickListener { onPublishClick(it, resource) })
                    .setOnKeeponClickListener(View.OnClickListener { startDraw(context, painting) })
            // Restart is offered for every type, while delete and copy are added only for type -1.
            builder = builder.setOnRestartClickListener(View.OnClickListener { onRestartClick(it) })
            if (type == -1) {
                builder.setOnDeleteClickListener(View.OnClickListener { onDeleteClick(it) })
                        .setOnCopyClickListener(View.OnClickListener { onCopyClick(it) })
            }
            val dialog = builder.create()
            dialog.show()
        }

        private fun onShareClick(view: View) {
            FilterActivity.start(context, painting)
        }

        private fun onPaintingClick(view: View) {
            startDraw(context, painting)
        }

        /**
         * A logged-out user gets a toast and the login screen. Otherwise upload needs a
         * PaintingLocal row matching the local path and a bitmap that MapHandle.checkModify
         * accepts; a rejected bitmap gives the blank-works toast. With no matching row, nothing
         * happens.
         */
        fun onPublishClick(view: View, resource: Bitmap?) {
            if (Definition.USER_BEAN == null) {
                Toast.makeText(context, R.string.need_login, Toast.LENGTH_LONG).show()
                LoginActivity.start(context)
            } else {
                val local = DataSupport.where("localPath=?", painting.fullimgLocal).findFirst(PaintingLocal::class.java)
                if (resource != null && painting != null && local != null) {
                    if (MapHandle.checkModify(resource))
                        PublishImage({ publishSuccess() }, { publishError(it) })
                                .uploadFile(view.context, resource, painting, local)
                    else
                        Toast.makeText(context, R.string.message_blank_works, Toast.LENGTH_LONG).show()
                }
            }
        }

        /**
         * Downloads the remote full image, decrypts it into a new file, repoints the record to
         * that file and reopens drawing. Example: a downloaded file named abc yields
         * folder/newabc.png. Exceptions thrown while the request is set up are only printed.
         */
        private fun onRestartClick(view: View) {
            try {
                Glide.with(view.context).asFile().load(painting.fullimg)
                        .into(object : SimpleTarget<File>() {
                            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                                // The local file is deleted only once the replacement has been
                                // downloaded, so a failed download keeps the work and its record.
                                File(painting.fullimgLocal).absoluteFile.delete()
                                val destFileName = "${SaveImageTask.externalFolderPath(view.context)}/new${resource.name}.png"
                                EncryptoImage.decryptoImage(resource.absolutePath, destFileName)
                                val values = ContentValues()
                                values.put("localPath", destFileName)
                                // The rows are moved to the new path before the lookup below, so
                                // that query finds the moved record.
                                DataSupport.updateAll(PaintingLocal::class.java, values, "localPath=?", painting.fullimgLocal)
                                val local = DataSupport.where("localPath=?", destFileName).findFirst(PaintingLocal::class.java)
                                EventBus.getDefault().post(PaintingLocal.LocalPaintingMessage(local, PaintingLocal.LocalOperate.RESTART))
                                // Updating the painting keeps later buttons in this dialog pointed
                                // at the new file.
                                painting.fullimgLocal = destFileName
                                startDraw(view.context, painting)
                            }
                        })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Removal is left entirely to PaintingLocal.delete.
         */
        private fun onDeleteClick(view: View) {
            PaintingLocal.delete(painting)
        }

        /**
         * Copies the image file next to the original under a name made of the current epoch
         * milliseconds, overwriting any file of that name. It then saves a copied record with the
         * new path and a fresh lastModifyTime and posts COPY. The lookup expects a record for the
         * current local path.
         */
        private fun onCopyClick(view: View) {
            val from = DataSupport.where("localPath=?", painting.fullimgLocal).findFirst(PaintingLocal::class.java)
            var fromFile = File(from.localPath)
            var newPath = fromFile.parent + "/${System.currentTimeMillis()}.png"
            var newFile = fromFile.copyTo(File(newPath), true)

            val newLocal = from.copy()

            newLocal.localPath = newFile.getAbsolutePath()
            // The painting inside the copied record also gets the new path, so opening the copy
            // draws on the new file.
            var newPainting = newLocal.painting
            newPainting.fullimgLocal = newFile.absolutePath
            newLocal.lastModifyTime = System.currentTimeMillis()
            newLocal.save()

            EventBus.getDefault().post(PaintingLocal.LocalPaintingMessage(newLocal, PaintingLocal.LocalOperate.COPY))
        }

        /**
         * Shown from PublishImage's success callback.
         */
        private fun publishSuccess() {
            Toast.makeText(context, R.string.publish_sucess, Toast.LENGTH_LONG).show()
        }

        /**
         * Shows the message text passed by PublishImage's error callback as is.
         */
        private fun publishError(errorMessage: String) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        }


    }
}
