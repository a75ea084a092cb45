/*
 * Shows the full exhibition artwork list by giving the base list screen the all-exhibition title
 * string and an ArtworkAllActivityFragment as its content.
 */
package com.telnodex.colorelax.ui.exhibition.artwork

import android.support.v4.app.Fragment

import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListActivity

class ArtworkAllActivity : BaseExhibitionListActivity() {
    override fun setTitle(): String {
        return getString(R.string.label_exhibition_all)
    }

    override fun createFragment(): Fragment {
        return ArtworkAllActivityFragment()
    }
}
