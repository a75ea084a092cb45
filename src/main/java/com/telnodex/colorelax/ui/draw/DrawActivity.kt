package com.telnodex.colorelax.ui.draw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.Painting

/**
 * The colouring screen: hosts DrawActivityFragment, which reads the painting from EXTRA_PAINTING.
 */
class DrawActivity : AppCompatActivity() {
    /** Drawing until the user leaves the screen with back. */
    var mIsDrawing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draw)
        // Within this class, only back clears the flag.
        mIsDrawing = true
    }

    override fun onBackPressed() {
        mIsDrawing = false
        super.onBackPressed()
    }

    /** Saves the work at once; null when there is no picture yet. */
    fun saveCurrentPainting(): Painting? {
        // The cast throws if fragment_draw is missing or is not a DrawActivityFragment.
        return (supportFragmentManager.findFragmentById(R.id.fragment_draw) as DrawActivityFragment).onErrorSaveToLocal()
    }

    companion object {
        /** Set when drawing was started from an album tile; the album shows an interstitial on return. */
        var adState = false

        fun start(context: Context, painting: Painting, adState: Boolean = false) {
            // This lives in the companion object, so it applies process-wide, not per activity. It
            // holds until the next start overwrites it.
            this.adState = adState
            // The key must match the one DrawActivityFragment reads.
            context.startActivity(Intent(context, DrawActivity::class.java).putExtra("EXTRA_PAINTING", painting))
        }
    }
}
