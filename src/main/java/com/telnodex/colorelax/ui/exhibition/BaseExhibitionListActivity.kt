package com.telnodex.colorelax.ui.exhibition

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

/**
 * A list screen of the exhibition: its title in the action bar, its list fragment below.
 */
abstract class BaseExhibitionListActivity : AppCompatActivity() {

    abstract fun setTitle(): String

    abstract fun createFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.title = setTitle()
        // This runs only on first creation. After recreation the restored fragment stays, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, createFragment()).commit()
        }
    }
}
