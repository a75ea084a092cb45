package com.telnodex.colorelax.ui.personel

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telnodex.colorelax.model.PaintingLocal
import com.telnodex.colorelax.ui.album.AlbumListAdatper
import com.telnodex.colorelax.ui.album.BaseAlbumListFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.crud.DataSupport

/**
 * The works saved on this device, newest first. A tile opens the work's dialog, where it can also
 * be deleted or copied (album type -1).
 */
class LocalAlbumFragment : BaseAlbumListFragment() {

    companion object {
        fun newInstance(): Fragment = LocalAlbumFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Clears and reloads, so a later event never duplicates tiles.
        loadWorks()
        return view
    }

    override fun initSwipeRefresh() {
        // Both pulls are off: the whole local store is loaded at once, with no pages.
        mXrefreshview.setPullLoadEnable(false)
        mXrefreshview.setPullRefreshEnable(false)
    }

    override fun createAdapter(): AlbumListAdatper = AlbumListAdatper(context!!, -1)

    private fun loadWorks() {
        adapter.items.clear()
        // Newest first by createTime; each stored row becomes a Painting for the shared album
        // adapter.
        adapter.items.addAll(DataSupport.order("createTime desc").find(PaintingLocal::class.java).map { it.toPainting() })
    }

    /** A work saved, copied, restarted or deleted. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocalPaintingEvent(localPaintingMessage: PaintingLocal.LocalPaintingMessage) = loadWorks()
}
