/*
 * Keeps a LitePal-backed history of paintings the user has worked on. Each row copies a Painting's
 * fields and adds the time it was saved. save inserts a new row on every call, query rebuilds a
 * Painting from the newest row, and clearDb deletes all rows in the background.
 */
package com.telnodex.colorelax.model

import android.text.TextUtils
import com.telnodex.colorelax.utils.L
import org.litepal.crud.DataSupport
import org.litepal.crud.callback.UpdateOrDeleteCallback

/**
 * 最近处理过的图画
 */
@Suppress("PropertyName")
data class LatelyOperatePainting(
        val latelyTime: Long,//处理图画的时间记录 用于最近操作图画的排序
        var imgid: Int,
        var paintingImage: Int,
        var orderid: Int,
        var thumbimg: String,
        var fullimg: String,
        var fullimgLocal: String,
        var typeid: Int,
        var isnew: Int,
        var updatetype: Int,
        var updateid: Int) : DataSupport() {

    companion object {

        /**
         * 保存最近处理的图画，记录当前时间用于排序
         */
        fun save(painting: Painting) {
            val lop = LatelyOperatePainting(System.currentTimeMillis(), painting.imgid,
                    painting.paintingImage, painting.orderid, painting.thumbimg, painting.fullimg,
                    if (TextUtils.isEmpty(painting.fullimgLocal)) "" else painting.fullimgLocal,
                    painting.typeid, painting.isnew, painting.updatetype, painting.updateid)
            lop.save()
        }

        /**
         * 查询最近处理的图画
         */
        fun query(): Painting? {
            var paint: Painting? = null
            // Sorting by latelyTime descending and taking the first row gives the most recently
            // saved painting.
            val latest = DataSupport.order("latelyTime desc").findFirst(LatelyOperatePainting::class.java)
            latest?.let {
                paint = Painting(latest.imgid, latest.paintingImage,
                        latest.orderid, latest.thumbimg, latest.fullimg, latest.fullimgLocal,
                        latest.typeid, latest.isnew, latest.updatetype, latest.updateid)
            }
            // Returns null when the table has no rows, for example after clearDb has finished.
            return paint
        }

        /**
         * 清空最近处理的图画
         */
        fun clearDb() {
            // The delete runs asynchronously, so a query made right after this call may still find
            // rows; the callback only logs how many were removed.
            DataSupport.deleteAllAsync(LatelyOperatePainting::class.java).listen(object : UpdateOrDeleteCallback {
                override fun onFinish(rowsAffected: Int) {
                    L.e("LatelyOperatePainting", "clearDb count : $rowsAffected")
                }
            })
        }
    }
}
