package com.telnodex.colorelax.ui.album

import android.content.Context
import com.telnodex.colorelax.R
import com.telnodex.colorelax.databinding.ItemPaintingListBinding
import com.telnodex.colorelax.model.AdvertisingRecord
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.TelnodexManager
import com.telnodex.colorelax.views.recyclerview.BaseBindingAdapter
import com.telnodex.colorelax.views.recyclerview.BaseBindingViewHolder

/**
 * The tiles of an album's paintings. A painting's updatetype says what unlocks it: a rating
 * (locked until the user has rated the app, as far as the online parameters ask for one) or an ad
 * (while ads are on and none has been watched for it).
 */
class AlbumListAdatper(context: Context, private val type: Int) : BaseBindingAdapter<Painting, ItemPaintingListBinding>(context) {

    /**
     * Every painting in the album uses this one tile layout.
     */
    override fun getLayoutResId(viewType: Int): Int = R.layout.item_painting_list

    override fun onBindItem(binding: ItemPaintingListBinding?, holder: BaseBindingViewHolder?, position: Int, item: Painting) {
        val manager = TelnodexManager.singleton(holder!!.itemView.context)
        // A painting has only one updatetype, so lock and video are never both true.
        val lock = item.updatetype == UNLOCK_BY_RATE && !manager.getRateState()
        val video = item.updatetype == UNLOCK_BY_AD && manager.getZYShowAd() && !AdvertisingRecord.checkRecordState(item.imgid)
        binding!!.painting = item
        binding.lock = lock
        binding.video = video
        // The listener keeps lock and video as they were at bind time. A rating or watched ad
        // shows only once the tile is bound again.
        binding.callback = OnAlbumItemClickListener(type, lock, video)
    }

    companion object {
        const val UNLOCK_BY_RATE = 1
        const val UNLOCK_BY_AD = 2
    }
}
