package com.telnodex.colorelax.ui.gallery

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.R
import com.telnodex.colorelax.network.RequestGallery
import com.telnodex.colorelax.ui.exhibition.artwork.ArtworkAllAdapter
import com.telnodex.colorelax.ui.exhibition.popularity.PopularityUserAdapter
import com.telnodex.colorelax.ui.gallery.activity.bean.UserDataBean
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean
import com.telnodex.colorelax.views.recyclerview.SpaceItemDecoration

/**
 * A paged gallery list under XRefreshView: works in a grid of two, or users (fans, follows) in rows.
 * The type and the user id come from the arguments, or the type from a subclass; pageNum counts the
 * pages loaded, so it is the number of the page requestData asks for.
 */
open class GalleryListFragment : Fragment() {
    var pageNum = 0
    private val dataList = mutableListOf<Any>()
    private lateinit var listAdapter: RecyclerView.Adapter<*>
    private lateinit var mxrefreshview: XRefreshView

    /**
     * This throws when the arguments carry no type. Only a subclass that overrides it may be
     * created without newInstance.
     */
    open val requestType: RequestGallery.ParamType
        get() = RequestGallery.ParamType.valueOf(arguments!!.getString(ARG_TYPE)!!)

    /** Whose list: the user or work id of the arguments, unless a subclass says. */
    open val requestId: String
        get() = arguments?.getString(ARG_ID) ?: ""

    /**
     * Fans and follows list users; every other type lists works.
     */
    private val users get() = requestType == RequestGallery.ParamType.fans || requestType == RequestGallery.ParamType.follows

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_exhibition_tab, container, false)
        // Both adapters share dataList, so successCallback only fills it. The unchecked cast holds
        // only while every page of this type has the adapter's row type.
        @Suppress("UNCHECKED_CAST")
        listAdapter = if (users) PopularityUserAdapter(context!!, dataList as List<UserDataBean.DataBean>)
        else ArtworkAllAdapter(context!!, dataList as List<DiscoverBean.DataBeanX>) {}
        with(rootView.findViewById<RecyclerView>(R.id.list_view)) {
            adapter = listAdapter
            // Users go in rows, works in a grid of two.
            layoutManager = if (users) LinearLayoutManager(context) else GridLayoutManager(context, 2)
            addItemDecoration(SpaceItemDecoration(16, 8, 16, 8))
        }
        mxrefreshview = rootView.findViewById(R.id.xrefreshview)
        with(mxrefreshview) {
            setPullRefreshEnable(true)
            setPullLoadEnable(true)
            setSilenceLoadMore(true)
            setAutoLoadMore(true)
            setPinnedTime(1000)
            setMoveForHorizontal(true)
            setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onRefresh(isPullDown: Boolean) {
                    // A pull down starts again at page 0. The old rows stay shown until page 0
                    // arrives and replaces them.
                    pageNum = 0
                    requestData()
                }

                override fun onLoadMore(isSilence: Boolean) = requestData()
            })
            // Page 0 is loaded as soon as the view is made.
            startRefresh()
        }
        return rootView
    }

    fun requestData() {
        // A failure only stops the spinners and keeps pageNum, so the next load retries the same
        // page.
        RequestGallery(requestType, this::successCallback, this::requestDataFinish).request(pageNum, requestId)
    }

    /** Page 0 replaces the list, a later page extends it. */
    private fun successCallback(list: Any?) {
        // This runs before counting, while pageNum is still the number of the page just received,
        // so 0 means a refresh.
        if (pageNum == 0) dataList.clear()
        // For example, after pages 0 and 1 pageNum is 2, the page asked for next.
        pageNum++
        @Suppress("UNCHECKED_CAST")
        dataList.addAll(list as List<Any>)
        listAdapter.notifyDataSetChanged()
        requestDataFinish()
    }

    private fun requestDataFinish() {
        mxrefreshview.stopRefresh()
        mxrefreshview.stopLoadMore()
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_ID = "id"

        /** The list of type of user or work id. */
        fun newInstance(type: RequestGallery.ParamType, id: String?) = GalleryListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TYPE, type.name)
                // A null id is stored as is, and requestId then falls back to an empty string.
                putString(ARG_ID, id)
            }
        }
    }
}
