/*
 * Renders each PopularityWeekData as a row with a week heading and a nested vertical list of that
 * week's users, shown through PopularityUserAdapter. The heading language follows
 * LanguageUtils.isEn. The nested list is rebuilt from the bound week's data on each bind, because
 * row views are recycled across weeks.
 */
package com.telnodex.colorelax.ui.exhibition.popularity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.pojo.PopularityWeekData
import com.telnodex.colorelax.utils.LanguageUtils
import com.telnodex.colorelax.views.decoration.HorizontalDividerItemDecoration
import com.telnodex.colorelax.views.recyclerview.BaseRecyclerViewAdapter
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

internal class PopularityWeeklyListAdapter(context: Context, val list: List<PopularityWeekData>) : BaseRecyclerViewAdapter<PopularityWeekData>(context, list) {

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, t: PopularityWeekData) {
        // English devices get weekEn; every other language falls back to weekCn.
        if (LanguageUtils.isEn(mContext)) {
            holder.setText(R.id.week_text, t.weekEn)
        } else {
            holder.setText(R.id.week_text, t.weekCn)
        }

        // A new layout manager and adapter are set on every bind; the divider is added once a row.
        holder.setRecyclerViewLayoutManager(R.id.week_list,
                LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false))
        // A week that arrives without a list shows no users.
        holder.setRecyclerViewAdapter(R.id.week_list, PopularityUserAdapter(mContext, t.list.orEmpty()))
        // Recycled rows keep their decorations, so adding one on every bind would stack dividers
        // and widen the gaps each time a row is reused.
        if (holder.itemView.findViewById<RecyclerView>(R.id.week_list).itemDecorationCount == 0)
        holder.addRecyclerViewItemDecoration(R.id.week_list,
                HorizontalDividerItemDecoration.Builder(mContext)
                        .colorResId(R.color.lavender)
                        .sizeResId(R.dimen.pop_weekly_user_item_divider)
                        .marginResId(R.dimen.pop_weekly_user_image_item_divider)
                        .build())
    }

    override fun itemLayoutId(viewType: Int): Int {
        return R.layout.item_popularity_weekly
    }

}
