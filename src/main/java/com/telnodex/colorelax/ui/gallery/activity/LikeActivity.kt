/*
 * Gives the base list screen the like title and a LikeFragment.
 */
package com.telnodex.colorelax.ui.gallery.activity

import android.support.v4.app.Fragment

import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListActivity
import com.telnodex.colorelax.ui.gallery.like.LikeFragment

/** The works the signed-in user likes. */
class LikeActivity : BaseExhibitionListActivity() {
    override fun setTitle(): String = getString(R.string.like)

    /**
     * The fragment gets no arguments, so its type comes from its override and its id is empty.
     */
    override fun createFragment(): Fragment = LikeFragment()
}
