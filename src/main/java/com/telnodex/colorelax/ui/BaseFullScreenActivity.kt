package com.telnodex.colorelax.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * An activity that shows one layout full screen: the subclass names the layout and hides the bars.
 */
abstract class BaseFullScreenActivity : AppCompatActivity() {

    abstract fun contentViewId(): Int

    abstract fun fullScreen()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentViewId())
        // Called after setContentView, once the window's views exist.
        fullScreen()
    }
}
