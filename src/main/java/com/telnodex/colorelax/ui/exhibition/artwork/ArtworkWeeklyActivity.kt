/*
 * Weekly exhibition screen that supplies a title from resources and a new
 * ArtworkWeeklyActivityFragment as its content.
 */
package com.telnodex.colorelax.ui.exhibition.artwork

import android.support.v4.app.Fragment
import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.exhibition.BaseExhibitionListActivity

class ArtworkWeeklyActivity : BaseExhibitionListActivity() {
    override fun setTitle(): String {
        return getString(R.string.label_exhibition_weekly)
    }

    override fun createFragment(): Fragment {
        return ArtworkWeeklyActivityFragment()
    }
}
