/*
 * Lays out a header row followed by artwork cells. getItemCount adds one row for the header, and
 * getItemViewType makes position 0 the header. Binding and clicks both subtract one from the
 * position to index list. The header's click listeners are set once, when its holder is created.
 * Artwork cells load a thumbnail with Glide and pass their click to onExhibitionItemClick.
 */
package com.telnodex.colorelax.ui.exhibition

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.exhibition.artwork.ArtworkAllActivity
import com.telnodex.colorelax.ui.exhibition.artwork.ArtworkWeeklyActivity
import com.telnodex.colorelax.ui.exhibition.popularity.PopularityAllActivity
import com.telnodex.colorelax.ui.exhibition.popularity.PopularityWeeklyActivity
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean.DataBeanX

/**
 * The exhibition tab's grid: a header whose buttons open the four list screens, then one cell for
 * each artwork of list, the artwork at position - 1.
 */
internal class ExhibitionAdapter(private val list: MutableList<DataBeanX>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Maps each header button id to the activity it opens. Each id needs a matching view in
     * item_exhibition_header, because setOnClickListener is called on whatever findViewById
     * returns.
     */
    private val screens = mapOf(R.id.btn_exhibition_all to ArtworkAllActivity::class.java,
            R.id.btn_exhibition_weekly to ArtworkWeeklyActivity::class.java,
            R.id.btn_popularity_all to PopularityAllActivity::class.java,
            R.id.btn_popularity_weekly to PopularityWeeklyActivity::class.java)

    override fun getItemViewType(position: Int): Int =
            if (position == 0) ExhibitionItemType.Header.index else ExhibitionItemType.Normal.index

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ExhibitionItemType.Normal.index) {
            return ExhibitionItemHolder(inflater.inflate(R.layout.item_exhibition, parent, false))
        }
        val header = inflater.inflate(R.layout.item_exhibition_header, parent, false)
        for ((id, screen) in screens) {
            header.findViewById<View>(id).setOnClickListener { it.context.startActivity(Intent(it.context, screen)) }
        }
        // The header needs no binding, so a plain holder is enough. onBindViewHolder skips it
        // because it is not an ExhibitionItemHolder.
        return object : RecyclerView.ViewHolder(header) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ExhibitionItemHolder) {
            // Only the first thumb URL is shown, so thumb must hold at least one. For example, row
            // 1 shows list[0].
            Glide.with(holder.artImage).load(list[position - 1].attach.image.thumb[0]).into(holder.artImage)
            // onExhibitionItemClick reads only list and the index, so its pageNum argument is
            // passed as 0.
            holder.itemView.setOnClickListener { onExhibitionItemClick(it.context, list, 0, position - 1) }
        }
    }

    /**
     * With 5 artworks there are 6 rows: the header at 0 and the artworks at 1 to 5.
     */
    override fun getItemCount(): Int = list.size + 1
}
