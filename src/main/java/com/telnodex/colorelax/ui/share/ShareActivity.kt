/*
 * Full-screen activity for the share screen: it supplies the activity_share layout, hides the
 * action bar and puts the fullscreen_content container into immersive-sticky, low-profile
 * fullscreen mode.
 */
package com.telnodex.colorelax.ui.share

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.view.View
import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.BaseFullScreenActivity

class ShareActivity : BaseFullScreenActivity() {
    override fun contentViewId(): Int {
        return R.layout.activity_share
    }

    override fun fullScreen() {
        supportActionBar?.hide()
        // This lookup needs the activity_share layout to be inflated already, because the non-null
        // ConstraintLayout type rejects a missing view.
        val container: ConstraintLayout = findViewById(R.id.fullscreen_content)
        container.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    companion object {
        fun start(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.context, ShareActivity::class.java))
        }
    }
}
