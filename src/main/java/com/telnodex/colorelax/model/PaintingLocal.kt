/*
 * Holds a painting saved on the device as a LitePal row and converts it back to a Painting. The
 * companion's delete finds the row whose localPath equals the painting's fullimgLocal, removes
 * that row and the file at that path, then posts a DELETE message on the default EventBus.
 */
package com.telnodex.colorelax.model

import java.io.File
import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.litepal.crud.DataSupport

data class PaintingLocal(
        val id: Long,
        var painting: Painting,
        val createTime: Long,
        var version: Int,
        var modify: Boolean,
        var lastModifyTime: Long,
        var localPath: String,
        val paintingImgId: Int,
        var imgid: Int, var paintingImage: Int, var orderid: Int, var thumbimg: String
        , var fullimg: String, var fullimgLocal: String, var typeid: Int, var isnew: Int
        , var updatetype: Int, var updateid: Int
) : DataSupport(), Serializable, Cloneable {

    public override fun clone(): Any {
        return super.clone()
    }

    fun toPainting(): Painting {
        // The Painting is built from this row's own fields, with localPath placed after fullimg
        // and a fixed 0 after typeid.
        return Painting(imgid, paintingImage, orderid
                , thumbimg
                , fullimg
                , localPath
                , typeid, 0, updatetype, updateid)
    }

    enum class LocalOperate {
        COPY,
        DELETE, ADD, UPDATE, RESTART
    }

    data class LocalPaintingMessage(val paintingLocal: PaintingLocal, val localOperate: LocalOperate)

    companion object {
        fun delete(painting: Painting) {

            // If no row matches, nothing happens: the file is kept and no message is posted.
            DataSupport.where("localPath=?", painting.fullimgLocal)
                    .findFirst(PaintingLocal::class.java)
                    ?.apply {
                        delete()
                        File(painting.fullimgLocal).delete()
                        // The message carries the instance that was just deleted.
                        EventBus.getDefault().post(LocalPaintingMessage(this, LocalOperate.DELETE))
                    }
        }
    }

}
