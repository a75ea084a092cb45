/*
 * Opens a full-screen screen built from the activity_filter layout for one painting. The companion
 * start method puts the painting into the launching Intent, and the fragment in the layout reads
 * it back. When the base class calls fullScreen, it hides the action bar and sets system UI flags
 * on the fullscreen_content container.
 */
package com.telnodex.colorelax.ui.share

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.ui.BaseFullScreenActivity

class FilterActivity : BaseFullScreenActivity() {

    companion object {
        /**
         * Intent key shared with FilterActivityFragment, so both sides must use this constant.
         */
        const val EXTRA_PAINTING = "EXTRA_PAINTING"

        fun start(context: Context, painting: Painting) {
            val intent = Intent(context, FilterActivity::class.java)
            // FilterActivityFragment reads it back with getSerializableExtra under EXTRA_PAINTING.
            intent.putExtra(EXTRA_PAINTING, painting)
            context.startActivity(intent)
        }
    }

    override fun contentViewId(): Int = R.layout.activity_filter


    override fun fullScreen() {
        supportActionBar?.hide()
        // The layout must contain fullscreen_content, or the next assignment fails on a null view.
        val container = findViewById<ConstraintLayout>(R.id.fullscreen_content)
        // Immersive sticky full screen with a stable layout
        container.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
