/*
 * Shows every artwork as a paged grid that reloads from the first page on pull-down and appends
 * pages as the user scrolls. The refresh listener resets pageNum to 0, and both refresh and
 * load-more call the base requestData. successCallback then replaces or extends the list shared
 * with the adapter and advances pageNum.
 */
package com.telnodex.colorelax.ui.exhibition.artwork

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.network.RequestRanking
import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListFragment
import com.telnodex.colorelax.ui.exhibition.onExhibitionItemClick
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean.DataBeanX
import com.telnodex.colorelax.views.recyclerview.SpaceItemDecoration

class ArtworkAllActivityFragment : BaseExhibitionListFragment() {
    private lateinit var adatper: ArtworkAllAdapter
    private val dataList: MutableList<DataBeanX> = mutableListOf()

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val manager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        adatper = ArtworkAllAdapter(context!!, dataList, this::onItemClickListener)
        with(recyclerView) {
            adapter = adatper
            layoutManager = manager
            addItemDecoration(SpaceItemDecoration(16, 8, 16, 8))
        }
    }

    /**
     * Hands the whole list and the current pageNum, with the tapped position, to
     * onExhibitionItemClick.
     */
    private fun onItemClickListener(position: Int) = onExhibitionItemClick(context!!, dataList, pageNum, position)

    override val requestType: RequestRanking.ParamType get() = RequestRanking.ParamType.all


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
                requestData()
            }

            override fun onLoadMore(isSilence: Boolean) = requestData()
        })

        mxrefreshview.startRefresh()
    }

    override fun successCallback(list: Any?) {
        when (list) {
            is List<*> -> {
                if (list.all { it is DataBeanX }) {
                    // Page 0 means a refresh, so old items are dropped, while later pages append.
                    // For example, a refresh sets pageNum to 0, the first page clears the list and
                    // moves it to 1, and the next load-more appends and moves it to 2.
                    if (pageNum == 0)
                        dataList.clear()
                    pageNum++
                    @Suppress("UNCHECKED_CAST")
                    dataList.addAll(list as Collection<DataBeanX>)
                    adatper.notifyDataSetChanged()
                }
            }
        }
        // Runs for every response, so refresh or load-more ends even when the list is not
        // accepted.
        requestDataFinish()
    }


}
