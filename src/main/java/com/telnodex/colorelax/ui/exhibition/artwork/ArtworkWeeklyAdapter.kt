/*
 * Lays out a list of weeks as one flat run of rows: each week's label row, then one row per
 * artwork in it. getItemViewType, getItemForPosition, getCurrentPostion and getItemCount each work
 * out positions by walking the weeks from the start. Label rows show weekEn or weekCn according to
 * LanguageUtils.isEn and open ArtworkByWeekAcitivty for that week. Artwork rows report their index
 * among all artworks to onItemClickListener.
 */
package com.telnodex.colorelax.ui.exhibition.artwork

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.pojo.ArtworkWeeklyBean
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean
import com.telnodex.colorelax.utils.LanguageUtils
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder
import java.lang.ref.WeakReference

class ArtworkWeeklyAdapter(context: Context, val list: List<ArtworkWeeklyBean>, val onItemClickListener: (Int) -> Unit) : RecyclerView.Adapter<RecyclerViewHolder>() {
    /**
     * Held weakly, so the adapter does not keep the context alive. Inflation reads it back, and
     * the label click expects it still to be there.
     */
    private val mContextReference: WeakReference<Context> = WeakReference(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // Any type other than the label type gets an artwork row, as in itemLayoutId.
        return if (viewType == ArtworkWeeklyItemType.Lable.value) {
            val itemView = LayoutInflater.from(mContextReference.get()).inflate(itemLayoutId(viewType), parent, false)
            ArtworkWeeklyLabelItemHolder(itemView)
        } else if (viewType == ArtworkWeeklyItemType.Normal.value) {
            val itemView = LayoutInflater.from(mContextReference.get()).inflate(itemLayoutId(viewType), parent, false)
            ArtworkWeeklyItemHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(mContextReference.get()).inflate(itemLayoutId(viewType), parent, false)
            ArtworkWeeklyItemHolder(itemView)
        }
    }

    private fun itemLayoutId(itemType: Int): Int {
        return when (itemType) {
            ArtworkWeeklyItemType.Lable.value -> {
                R.layout.item_artwork_weekly_label
            }
            ArtworkWeeklyItemType.Normal.value -> {
                R.layout.item_artwork_weekly
            }
            else -> R.layout.item_artwork_weekly
        }
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // The holder class chosen in onCreateViewHolder decides whether the item at this position
        // is cast to a week or to an artwork.
        if (holder is ArtworkWeeklyLabelItemHolder) {
            val itemForPosition = getItemForPosition(position)
            itemForPosition?.let {
                val artworkWeekly = itemForPosition as ArtworkWeeklyBean
                val context = mContextReference.get()
                // If the context is gone, weekCn is used.
                val weekName = if (context != null && LanguageUtils.isEn(context)) {
                    artworkWeekly.weekEn
                } else {
                    artworkWeekly.weekCn
                }
                holder.setText(R.id.tv_week_name, weekName)
                holder.setOnClickListener(R.id.btn_week_more, View.OnClickListener {
                    ArtworkByWeekAcitivty.start(mContextReference.get()!!, artworkWeekly.weekId, weekName)
                })
            }
        } else if (holder is ArtworkWeeklyItemHolder) {
            val itemForPosition = getItemForPosition(position)
            itemForPosition?.let {
                val artwork = itemForPosition as DiscoverBean.DataBeanX
                // thumb must be non-null and non-empty, and only the first URL is shown.
                val imgUrls = artwork.attach.image.thumb!!
                holder.setRoundImageUrl(R.id.iv_artwork_weekly, imgUrls[0], 5)
                holder.itemView.setOnClickListener {
                    // The position captured at bind time is the one turned into an artwork index
                    // on click.
                    onItemClickListener(getCurrentPostion(position))
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With weeks of 3 and 2 artworks, positions 0 and 4 are labels and positions 1 to 3 and 5
        // to 6 are artworks.
        var count = 0
        for (artworkWeeklyBean in list) {
            if (position == count) {
                return ArtworkWeeklyItemType.Lable.value
            }
            count++
            artworkWeeklyBean.list?.let { count += it.size }
            if (position < count) {
                return ArtworkWeeklyItemType.Normal.value
            }
        }
        // Past the last row, the default type of 0 from RecyclerView.Adapter is returned.
        return super.getItemViewType(position)
    }

    private fun getItemForPosition(position: Int): Any? {
        // Returns the week for a label position, the artwork for an artwork position, or null past
        // the end.
        var count = 0
        for (artworkWeeklyBean in list) {
            if (position == count) {
                return artworkWeeklyBean
            }
            count++
            artworkWeeklyBean.list?.let {
                for (dataX in it) {
                    if (position == count) {
                        return dataX
                    }
                    count++
                }
            }
        }
        return null
    }

    // Maps an adapter position to the artwork's index among all artworks, skipping labels
    private fun getCurrentPostion(position: Int): Int {
        // positionCount follows adapter positions and artworkCount counts artworks only. With weeks of
        // 3 and 2, position 5 (the first artwork of week two) returns 3.
        var positionCount = 0
        var artworkCount = 0
        for (artworkWeeklyBean in list) {
            if (position == positionCount) {
                // For a label position, the adapter position itself is returned.
                return positionCount
            }
            positionCount++
            artworkWeeklyBean.list?.let {
                for (dataX in it) {
                    if (position == positionCount) {
                        return artworkCount
                    }
                    artworkCount++
                    positionCount++
                }
            }
        }
        // Past the end, the total number of rows is returned.
        return positionCount
    }


    override fun getItemCount(): Int {
        // One label per week plus all artworks; a week with a null list counts its label alone, as
        // the other lookups do.
        return list.size + list.flatMap { it.list.orEmpty() }.size
    }
}
