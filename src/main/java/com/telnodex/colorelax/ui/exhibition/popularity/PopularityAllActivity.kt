/*
 * Fills in two BaseExhibitionListActivity hooks: the title comes from label_popularity_all, and
 * each createFragment call builds a new PopularityAllActivityFragment.
 */
package com.telnodex.colorelax.ui.exhibition.popularity

import android.support.v4.app.Fragment

import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListActivity

class PopularityAllActivity : BaseExhibitionListActivity() {

    override fun setTitle(): String {
        return getString(R.string.label_popularity_all)
    }

    override fun createFragment(): Fragment {
        return PopularityAllActivityFragment()
    }

}
