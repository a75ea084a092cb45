/*
 * Gives the base list screen its title and a fans-type GalleryListFragment.
 */
package com.telnodex.colorelax.ui.gallery.activity

import android.support.v4.app.Fragment

import com.telnodex.colorelax.R
import com.telnodex.colorelax.network.RequestGallery
import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListActivity
import com.telnodex.colorelax.ui.gallery.GalleryListFragment

/** The users following the user of the extra "uid". */
class FansActivity : BaseExhibitionListActivity() {
    override fun setTitle(): String = getString(R.string.title_fans)

    /**
     * If the uid extra is missing, the id is null, and GalleryListFragment reads it back as an
     * empty string.
     */
    override fun createFragment(): Fragment = GalleryListFragment.newInstance(RequestGallery.ParamType.fans, intent.getStringExtra("uid"))
}
