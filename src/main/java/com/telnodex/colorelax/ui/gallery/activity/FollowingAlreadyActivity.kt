/*
 * Gives the base list screen its title and a works-type GalleryListFragment.
 */
package com.telnodex.colorelax.ui.gallery.activity

import android.support.v4.app.Fragment

import com.telnodex.colorelax.R
import com.telnodex.colorelax.network.RequestGallery
import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListActivity
import com.telnodex.colorelax.ui.gallery.GalleryListFragment

/** The works of the user of the extra "id". */
class FollowingAlreadyActivity : BaseExhibitionListActivity() {
    override fun setTitle(): String = getString(R.string.title_user_works)

    /**
     * This screen reads the "id" extra, not "uid". If it is missing, the fragment's id becomes an
     * empty string.
     */
    override fun createFragment(): Fragment = GalleryListFragment.newInstance(RequestGallery.ParamType.works, intent.getStringExtra("id"))
}
