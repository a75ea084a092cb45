/*
 * Shows the artworks of one week in a paged grid, where the week id comes in through the arguments
 * that newInstance sets. The refresh view drives loading: a pull-down resets pageNum and requests
 * the week again, load-more requests again without resetting, and startRefresh triggers the first
 * load. successCallback appends each non-empty page to dataList, which the adapter reads by
 * reference, and calls requestDataFinish on every path.
 */
package com.telnodex.colorelax.ui.exhibition.artwork

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.model.pojo.ArtworkWeeklyBean
import com.telnodex.colorelax.network.RequestRanking
import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListFragment
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean
import com.telnodex.colorelax.views.recyclerview.SpaceItemDecoration

class ArtworkByWeekFragment : BaseExhibitionListFragment() {
    private lateinit var weekId: String

    override val requestType: RequestRanking.ParamType
        get() = RequestRanking.ParamType.all_z

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // weekId is lateinit and read by every request, so the fragment is meant to be created
            // through newInstance.
            weekId = it.getString(param_key_id)
        }
    }

    private lateinit var adatper: ArtworkByWeekAdapter
    private val dataList: MutableList<DiscoverBean.DataBeanX> = ArrayList()

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val manager = GridLayoutManager(context, spanCount, LinearLayoutManager.VERTICAL, false)
        // The adapter keeps dataList itself, so the later clear and addAll calls here change what
        // it shows once notified.
        adatper = ArtworkByWeekAdapter(context!!, dataList)
        recyclerView.adapter = adatper
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(SpaceItemDecoration(16, 8, 16, 8))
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
                // With pageNum at 0, the next successful page clears dataList before adding.
                pageNum = 0
                requestData(weekId)
            }

            override fun onLoadMore(isSilence: Boolean) {
                requestData(weekId)
            }
        })
        mxrefreshview.startRefresh()
    }

    override fun successCallback(data: Any?) {
        try {
            if (data is ArtworkWeeklyBean) {
                // A null list fails this cast and is caught below. The elements are not checked: a
                // wrong element type surfaces later on access, not here, so the catch may not see it.
                val list = data.list as List<DiscoverBean.DataBeanX>
                if (list.isNotEmpty()) {
                    // The first page after a refresh replaces the old items and later pages
                    // append. An empty page goes to errorCallback and leaves pageNum and the list
                    // unchanged.
                    if (pageNum == 0) {
                        dataList.clear()
                    }
                    pageNum++
                    dataList.addAll(list)
                    adatper.notifyDataSetChanged()
                } else {
                    errorCallback()
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // Reached after a good page, an empty page or a caught exception alike.
        requestDataFinish()
    }

    companion object {
        private const val param_key_id = "param_key_id"
        /**
         * Stores weekId under param_key_id, the key onCreate reads back.
         */
        fun newInstance(weekId: String): ArtworkByWeekFragment {
            val fragment = ArtworkByWeekFragment()
            val bundle = Bundle()
            bundle.putString(param_key_id, weekId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
