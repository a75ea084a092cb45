/*
 * Shows weeks of artworks as one grid, in which each loaded ArtworkWeeklyBean becomes a label row
 * followed by its artworks. Each successful response is one week appended to
 * artworkWeeklyBeanList, which the adapter reads directly. A refresh resets pageNum, so the next
 * response replaces every week. The span lookup and the click mapping walk that same list in the
 * same label-then-artworks order as the adapter, so all three must agree on the layout.
 */
package com.telnodex.colorelax.ui.exhibition.artwork

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.model.pojo.ArtworkWeeklyBean
import com.telnodex.colorelax.network.RequestRanking
import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListFragment
import com.telnodex.colorelax.ui.exhibition.onExhibitionItemClick
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean
import com.telnodex.colorelax.views.recyclerview.SpaceItemDecoration

class ArtworkWeeklyActivityFragment : BaseExhibitionListFragment() {
    override val requestType: RequestRanking.ParamType
        get() = RequestRanking.ParamType.all_z

    private lateinit var adatper: ArtworkWeeklyAdapter
    private val artworkWeeklyBeanList = mutableListOf<ArtworkWeeklyBean>()

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val manager = GridLayoutManager(context, spanCount, LinearLayoutManager.VERTICAL, false)
        // Week labels take the full row, artworks one cell each
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // count marks each label position and then skips past that week's artworks. With
                // weeks of 3 and 2, positions 0 and 4 take the full row.
                var count = 0
                for (artworkWeeklyBean in artworkWeeklyBeanList) {
                    if (position == count) {
                        return spanCount
                    }
                    count++
                    artworkWeeklyBean.list?.let { count += it.size }
                }

                // Artwork positions, and any position past the last week, get one cell.
                return 1
            }
        }
        adatper = ArtworkWeeklyAdapter(context!!, artworkWeeklyBeanList) { position -> onItemClickListener(position) }
        recyclerView.adapter = adatper
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(SpaceItemDecoration(16, 8, 16, 8))
    }

    private fun onItemClickListener(position: Int) {
        val context = context!!
        // Flattens the artworks of all weeks in order, so the index from the adapter's
        // getCurrentPostion points into this list. Every week must have a non-null list here.
        val list = artworkWeeklyBeanList.map { it.list!! }.fold(mutableListOf<DiscoverBean.DataBeanX>()) { acc, it ->
            acc += it
            acc
        }
        onExhibitionItemClick(context, list, pageNum, position)
    }

    override fun initRefreshView() {
        mxrefreshview.setPullRefreshEnable(true)
        mxrefreshview.setPullLoadEnable(true)
        mxrefreshview.setSilenceLoadMore(true)
        mxrefreshview.setAutoLoadMore(true)
        mxrefreshview.setPinnedTime(1000)
        mxrefreshview.setMoveForHorizontal(true)
        mxrefreshview.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                pageNum = 0
                // pageNum 0 makes the next successful response clear the old weeks first.
                requestData()
            }

            override fun onLoadMore(isSilence: Boolean) {
                requestData()
            }
        })
        mxrefreshview.startRefresh()
    }

    override fun successCallback(data: Any?) {
        if (data is ArtworkWeeklyBean) {
            // Every response is added, even one with an empty list, which then shows as a lone
            // label row.
            if (pageNum == 0) {
                artworkWeeklyBeanList.clear()
            }
            pageNum++
            artworkWeeklyBeanList.add(data)
            adatper.notifyDataSetChanged()
        }

        requestDataFinish()
    }
}
