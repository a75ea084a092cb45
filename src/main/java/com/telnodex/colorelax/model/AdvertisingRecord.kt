/*
 * A LitePal row recording that an ad of a given type was shown for an image.
 */
package com.telnodex.colorelax.model

import org.greenrobot.eventbus.EventBus
import org.litepal.crud.DataSupport

data class AdvertisingRecord(val imgId: Int,
                             val type: AdvertisingType) : DataSupport() {
    companion object {
        fun saveRecord(imgId: Int, type: AdvertisingType) {
            val record = AdvertisingRecord(imgId, type)
            // The row is saved before it is posted, so EventBus subscribers can already find it in
            // the database.
            record.save()
            EventBus.getDefault().post(record)
        }

        fun checkRecordState(imgId: Int): Boolean {
            // True if any row exists for this imgId, whatever its type.
            return DataSupport.where("imgId=$imgId").find(AdvertisingRecord::class.java).isNotEmpty()
        }
    }

    enum class AdvertisingType {
        Interstitial
    }
}
