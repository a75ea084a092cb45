/*
 * Base for the album grid pages. It inflates the layout from getLayoutId and finds the empty view,
 * the recycler and the refresh view. It then lets the subclass set up refreshing and supply the
 * adapter for a two-column grid. EventBus registration covers the view's lifetime, and on resume
 * an interstitial may be shown once through ChannelMananger.
 */
package com.telnodex.colorelax.ui.album

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.R
import com.telnodex.colorelax.channel.ChannelMananger
import com.telnodex.colorelax.model.TelnodexManager
import com.telnodex.colorelax.ui.BasePermissionFragment
import com.telnodex.colorelax.ui.draw.DrawActivity
import com.telnodex.colorelax.views.recyclerview.EmptyRecyclerView
import com.telnodex.colorelax.views.recyclerview.GridSpacingItemDecoration

import org.greenrobot.eventbus.EventBus

abstract class BaseAlbumListFragment : BasePermissionFragment() {
    val mSpanCount = 2
    lateinit var emptyView: View
    lateinit var mRecyclerView: EmptyRecyclerView
    lateinit var mXrefreshview: XRefreshView
    lateinit var adapter: AlbumListAdatper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        EventBus.getDefault().register(this)
        // Registration comes before initView, so a subclass may already receive events while its
        // views are being set up.
        initView(view)
        return view
    }


    override fun onResume() {
        super.onResume()
        // Requires the fragment to be attached; context!! throws otherwise.
        val context = context!!
        if (TelnodexManager.singleton(context).getZYShowAd() && DrawActivity.adState)
        {   //显示插屏
            ChannelMananger.singleInstance().showInterstitial(activity)
            // Clearing the shared flag lets one set of DrawActivity.adState produce only one
            // interstitial.
            DrawActivity.adState = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * The lateinit fields are set only here, so an override that skips this leaves them unset.
     */
    open fun initView(view: View) {
        emptyView = view.findViewById<LinearLayout>(R.id.emptyView)
        mRecyclerView = view.findViewById(R.id.album_list)
        mXrefreshview = view.findViewById(R.id.xrefreshview)
        emptyView.visibility = View.GONE
        // Refresh setup runs before the adapter is created, so initSwipeRefresh must not touch
        // adapter yet.
        initSwipeRefresh()
        initRecyclerView()
    }


    @LayoutRes
    open fun getLayoutId(): Int {
        return R.layout.fragment_base_album
    }

    abstract fun initSwipeRefresh()

    abstract fun createAdapter(): AlbumListAdatper

    private fun initRecyclerView() {
        mRecyclerView.layoutManager = GridLayoutManager(context, mSpanCount)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.setHasFixedSize(true)
        // The decoration uses the same mSpanCount as the layout manager, so the spacing matches
        // the two columns.
        mRecyclerView.addItemDecoration(GridSpacingItemDecoration(mSpanCount, resources.getDimensionPixelSize(R.dimen.grid_item_decoration), true))
        adapter = createAdapter()
        mRecyclerView.adapter = adapter
    }

}
