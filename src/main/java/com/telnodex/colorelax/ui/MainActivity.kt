package com.telnodex.colorelax.ui

import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.album.AlbumTabFragment
import com.telnodex.colorelax.ui.exhibition.ExhibitionTabFragment
import com.telnodex.colorelax.ui.gallery.GalleryTabFragment
import com.telnodex.colorelax.ui.personel.PersonalFragment

/**
 * The main screen: one tab per item of the bottom navigation, in the same order. A tab is added
 * when first chosen and then shown and hidden, so it keeps its state while another is on screen.
 */
class MainActivity : AppCompatActivity() {

    private val mTabs: Array<Fragment> = arrayOf(AlbumTabFragment.newInstance(), ExhibitionTabFragment.newInstance(), GalleryTabFragment.newInstance(),
            PersonalFragment.newInstance())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)!!
        navigation.setOnNavigationItemSelectedListener { item ->
            showTab((0 until navigation.menu.size()).first { navigation.menu.getItem(it) == item })
            true
        }
        showTab(0)
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        mTabs.forEachIndexed { i, tab ->
            if (i == index) {
                // A tab is added on first choice and only shown or hidden afterwards, so it keeps
                // its state.
                if (tab.isAdded) transaction.show(tab) else transaction.add(R.id.container, tab)
            } else if (tab.isAdded) {
                transaction.hide(tab)
            }
        }
        // commit runs the transaction later on the main thread, not at once.
        transaction.commit()
    }
}
