/*
 * Shows the splash layout and, after SPLASH_TIME of 2000 ms, starts MainActivity and finishes
 * itself. The pending callback is removed in onDestroy, so leaving the splash early does not open
 * the main screen afterwards.
 */
package com.telnodex.colorelax.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.MainActivity

/**
 * The launcher: shows the app's name while the online parameters load, then opens the main screen.
 */
class SplashActivity : AppCompatActivity() {

    private val mHandler = Handler()
    private val mOpenMain = Runnable {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        mHandler.postDelayed(mOpenMain, SPLASH_TIME)
    }

    override fun onDestroy() {
        mHandler.removeCallbacks(mOpenMain)
        super.onDestroy()
    }

    companion object {
        const val SPLASH_TIME = 2000L
    }
}
