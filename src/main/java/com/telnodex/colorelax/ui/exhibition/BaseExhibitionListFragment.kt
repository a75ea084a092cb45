package com.telnodex.colorelax.ui.exhibition

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.R
import com.telnodex.colorelax.network.RequestRanking

/**
 * A paged ranking list under XRefreshView. pageNum counts the pages loaded, so it is the number of
 * the page requestData asks for; a subclass sets up the list and the refresh view and takes each
 * page in successCallback.
 */
abstract class BaseExhibitionListFragment : Fragment() {
    val spanCount = 2
    var pageNum = 0
    lateinit var mxrefreshview: XRefreshView

    abstract val requestType: RequestRanking.ParamType

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_exhibition_tab, container, false)
        // The list is set up before mxrefreshview is assigned, so initRecyclerView must not touch
        // it.
        initRecyclerView(rootView.findViewById(R.id.list_view))
        mxrefreshview = rootView.findViewById(R.id.xrefreshview)
        // This comes after mxrefreshview is set, so initRefreshView may use it.
        initRefreshView()
        return rootView
    }

    abstract fun initRecyclerView(recyclerView: RecyclerView)

    abstract fun initRefreshView()

    abstract fun successCallback(data: Any?)

    /** Asks for page pageNum of the ranking, of one week when weekId is given. */
    fun requestData(weekId: String = "") {
        // This class never advances pageNum. The subclass's successCallback must do that.
        RequestRanking(requestType, this::successCallback, this::errorCallback).request(pageNum, weekId)
    }

    fun errorCallback() {
        // A failure stops both spinners and leaves pageNum as it is, so the next load asks for the
        // same page.
        requestDataFinish()
    }

    fun requestDataFinish() {
        mxrefreshview.stopRefresh()
        mxrefreshview.stopLoadMore()
    }
}
