/*
 * Shows one ranking list in a two-column grid whose first cell spans the whole row, and reloads it
 * on pull-down. Building the view creates the grid and adapter first, then sets up the refresh
 * view and starts a refresh, whose listener requests the ranking. The success callback replaces
 * the contents of the list shared with the adapter and stops the refresh indicator. Because the
 * adapter and the callbacks share one list, it is cleared and refilled in place, never reassigned.
 */
package com.telnodex.colorelax.ui.exhibition

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.R
import com.telnodex.colorelax.network.RequestRanking
import com.telnodex.colorelax.ui.BasePermissionFragment
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean.DataBeanX
import com.telnodex.colorelax.views.recyclerview.GridSpacingItemDecoration

class ExhibitionTabFragment : BasePermissionFragment() {
    private lateinit var adatper: ExhibitionAdapter
    private lateinit var mxrefreshview: XRefreshView
    private val dataList: MutableList<DataBeanX> = mutableListOf()
    private val spanCount = 2
    /**
     * Order matters: the adapter must exist and mxrefreshview must be assigned before
     * initRefreshView, because startRefresh there leads to a request whose success touches both.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_exhibition_tab, container, false)
        initRecyclerView(rootView)
        mxrefreshview = rootView.findViewById(R.id.xrefreshview)
        initRefreshView()
        return rootView
    }

    private fun initRecyclerView(view: View) {
        val manager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        // The first item spans the full row
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With spanCount 2, position 0 takes both columns and every later item takes one, so
            // items 1 and 2 share the next row.
            override fun getSpanSize(position: Int): Int = when (position) {
                0 -> spanCount
                else -> 1
            }
        }

        adatper = ExhibitionAdapter(dataList)
        with(view.findViewById<RecyclerView>(R.id.list_view)) {
            adapter = adatper
            layoutManager = manager
            addItemDecoration(GridSpacingItemDecoration(spanCount, 16, true))
        }
    }

    private fun initRefreshView() {
        mxrefreshview.setPullRefreshEnable(true)
        // Load-more is off, so onRefresh is the only path that requests data.
        mxrefreshview.setPullLoadEnable(false)
        mxrefreshview.setPinnedTime(1000)
        mxrefreshview.setMoveForHorizontal(true)
        mxrefreshview.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                requestData()
            }
        })

        // Triggers the first load at once through the same onRefresh listener a pull-down uses.
        mxrefreshview.startRefresh()
    }


    private fun requestData() {
        RequestRanking(RequestRanking.ParamType.prop_zn, this::successCallback, this::errorCallback).request()
    }

    private fun successCallback(list: Any?) {
        when (list) {
            is List<*> -> {
                // all is true for an empty list, so an empty response clears the grid.
                if (list.all { it is DataBeanX }) {
                    dataList.clear()
                    @Suppress("UNCHECKED_CAST")
                    dataList.addAll(list as Collection<DataBeanX>)
                    adatper.notifyDataSetChanged()
                    requestDataFinish()
                }
            }
        }
    }

    private fun errorCallback() {
        requestDataFinish()
    }

    private fun requestDataFinish() {
        mxrefreshview.stopLoadMore()
        mxrefreshview.stopRefresh()
    }

    companion object {
        /**
         * Returns a new fragment on every call, so each host adds its own.
         */
        fun newInstance() = Singleton.instance
    }

    private object Singleton {
        val instance: ExhibitionTabFragment
            get() = ExhibitionTabFragment()
    }
}
