/*
 * Shows weekly popularity as one row per PopularityWeekData. Each successful response is appended
 * whole as a single row of dataList, which PopularityWeeklyListAdapter renders. Refresh and
 * load-more both go through requestData with the shared pageNum, and a refresh resets it to 0.
 */
package com.telnodex.colorelax.ui.exhibition.popularity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.model.pojo.PopularityWeekData
import com.telnodex.colorelax.network.RequestRanking
import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListFragment

class PopularityWeeklyActivityFragment : BaseExhibitionListFragment() {

    private val dataList = mutableListOf<PopularityWeekData>()
    private lateinit var adatper: PopularityWeeklyListAdapter

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adatper = PopularityWeeklyListAdapter(context!!, dataList)
        with(recyclerView) {
            adapter = adatper
            layoutManager = manager
        }
    }

    override val requestType: RequestRanking.ParamType get() {
        // Weekly rankings are requested with ParamType.prop_z, whereas the users list uses prop.
        return RequestRanking.ParamType.prop_z
    }

    override fun initRefreshView() {
        with(mxrefreshview) {
            setPullRefreshEnable(true)
            setPullLoadEnable(true)
            setSilenceLoadMore(true)
            setAutoLoadMore(true)
            setPinnedTime(1000)
            setMoveForHorizontal(true)
            setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onRefresh(isPullDown: Boolean) {
                    pageNum = 0
                    requestData()
                }

                override fun onLoadMore(isSilence: Boolean) {
                    requestData()
                }
            })
            startRefresh()
        }
    }

    override fun successCallback(list: Any?) {
        // A response of any other type changes nothing but still reaches requestDataFinish.
        // Example: a refresh sets pageNum to 0, so the first week clears old rows and pageNum
        // becomes 1; a load-more then appends a second week row and pageNum becomes 2.
        if (list is PopularityWeekData) {
            if (pageNum == 0) {
                dataList.clear()
            }
            pageNum++
            dataList.add(list)
            adatper.notifyDataSetChanged()
        }
        requestDataFinish()
    }


}
