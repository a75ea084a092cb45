/*
 * Fetches a picture by id and opens the drawing screen for it, sometimes after an advertisement. A
 * successful request goes to loadPictureSuccess, which skips ads when the channel flag is off or
 * the picture already has an ad record. Otherwise it offers a video ad if one is loaded, or else
 * an interstitial, through AdvertisingDialog. The ad callbacks save an ad record and then start
 * drawing, so the ad is not offered again for that picture.
 */
package com.telnodex.colorelax.views

import android.app.Activity
import android.content.Context
import com.telnodex.colorelax.channel.ChannelCloseListener
import com.telnodex.colorelax.channel.ChannelMananger
import com.telnodex.colorelax.channel.VideoCompleteListener
import com.telnodex.colorelax.model.AdvertisingRecord
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.TelnodexManager
import com.telnodex.colorelax.network.PictureRequest
import com.telnodex.colorelax.ui.draw.DrawActivity
import com.telnodex.colorelax.views.dialog.AdvertisingDialog

class AlsoPaintClickListener {

    fun onClick(context: Activity, id: String) {

        // Both callbacks are passed before request() runs; only the success path leads anywhere,
        // and a failed load leaves the user on the current screen.
        val pic = PictureRequest(id, { picture -> loadPictureSuccess(context, picture) }, { loadPictureError() })
        pic.request()
    }

    private fun loadPictureSuccess(context: Activity, picture: Painting) {

        val instance = TelnodexManager.singleton(context)
      // 判断渠道需不需要广告
        if (!instance.getZYShowAd()) {
            startDraw(context, picture)
            return
        }
       // 判断该图片是否已有广告记录
        if (AdvertisingRecord.checkRecordState(picture.imgid)) {
            startDraw(context, picture)
            return
        }
        // 先查看是否有 视频 如果没有在查看是否有 普通广告 都没有则开启画画
        val isExist = if (ChannelMananger.singleInstance().isVideoLoadReady(context)) {
            AdvertisingDialog.showDialog(context, AdvertisingDialog.AdType.VIDEO) { showVideo(context, picture) }//弹视频 result == true
        } else {
            AdvertisingDialog.showDialog(context, AdvertisingDialog.AdType.INTER) { showAD(context, picture) }//弹普通广告 result == true
        }
        // isExist is the Boolean returned by showDialog; when it is false, drawing starts here at
        // once, because neither ad callback will run to start it.
        if (!isExist) {
            startDraw(context, picture)
        }
    }

    /**
     * 展示普通广告
     */
    private fun showAD(context: Activity, picture: Painting) {
        // Without a channel there is nothing to show, so drawing starts directly and no record is
        // saved.
        if (ChannelMananger.singleInstance().channel != null) {
         ChannelMananger.singleInstance().showInterstitial(context, object : ChannelCloseListener {
                override fun onCloseCallback() {
                    // The record is saved before startDraw, so a later click on the same picture
                    // passes the checkRecordState test and skips the ad.
                    AdvertisingRecord.saveRecord(picture.imgid, AdvertisingRecord.AdvertisingType.Interstitial)
                    startDraw(context, picture)
                }

            })
        } else {
            startDraw(context, picture)
        }
    }

    /**
     * 展示视频广告
     */
    private fun showVideo(context: Context, picture: Painting) {
        if (ChannelMananger.singleInstance().channel != null) {
          // The cast requires callers to pass an Activity; drawing starts only from
          // onVideoComplete, so this code does not open the drawing screen if that callback never
          // fires.
          ChannelMananger.singleInstance().showVideo(context as Activity,object : VideoCompleteListener {
                override fun onVideoComplete() {
                    AdvertisingRecord.saveRecord(picture.imgid, AdvertisingRecord.AdvertisingType.Interstitial)
                    startDraw(context, picture)
                }
            })

        } else {
            startDraw(context, picture)
        }
    }

    private fun startDraw(context: Context, picture: Painting) {
        DrawActivity.start(context, picture, true)
    }

    private fun loadPictureError() {
        // 没有图片 不处理
    }
}
