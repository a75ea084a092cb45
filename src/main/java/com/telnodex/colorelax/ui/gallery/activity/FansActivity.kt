package com.telnodex.colorelax.ui.gallery.activity

import android.support.v7.app.AppCompatActivity

/** A shell the profile opens; its screen is issue 11's. */
class FansActivity : AppCompatActivity()
