/*
 * Shows a paged vertical list of users. initRecyclerView binds dataList to a
 * PopularityUserAdapter, initRefreshView wires pull-to-refresh and load-more to requestData, and
 * successCallback merges each returned page into dataList. The shared pageNum counter drives
 * paging: a refresh sets it to 0 so the next success replaces the list, and each accepted page
 * raises it by one.
 */
package com.telnodex.colorelax.ui.exhibition.popularity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.network.RequestRanking
import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListFragment
import com.telnodex.colorelax.ui.gallery.activity.bean.UserDataBean
import com.telnodex.colorelax.views.recyclerview.SpaceItemDecoration

class PopularityAllActivityFragment : BaseExhibitionListFragment() {

    private val dataList = mutableListOf<UserDataBean.DataBean>()
    private lateinit var adatper: PopularityUserAdapter

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // context!! throws if the fragment is not attached; adatper must be assigned here before
        // successCallback uses it.
        adatper = PopularityUserAdapter(context!!, dataList)
        with(recyclerView) {
            adapter = adatper
            layoutManager = manager
            addItemDecoration(SpaceItemDecoration(16, 8, 16, 8))
        }
    }

    override val requestType: RequestRanking.ParamType get() {
        return RequestRanking.ParamType.prop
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
        // Only a list whose elements are all DataBean is merged. An empty list passes this check
        // and still advances pageNum, any other payload leaves the data unchanged, and
        // requestDataFinish runs in every case.
        if (list is List<*> && list.all { it is UserDataBean.DataBean }) {
            if (pageNum == 0) {
                dataList.clear()
            }
            pageNum++
            dataList.addAll(list as List<UserDataBean.DataBean>)
            adatper.notifyDataSetChanged()
        }
        requestDataFinish()
    }

}
