/*
 * Turns the shared PaintingType list into pager pages: each position gets an AlbumListFragment
 * made from that position and its typeid. The tab title comes from the app's language setting. The
 * list is held by reference, so changes made by its owner appear after notifyDataSetChanged.
 */
package com.telnodex.colorelax.ui.album

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.telnodex.colorelax.app.ColorelaxApplication
import com.telnodex.colorelax.model.PaintingType
import com.telnodex.colorelax.utils.LanguageUtils

/**
 * tabPager的adpater
 */
class AlbumTabPagerAdapter(private val fragmentTitles: List<PaintingType>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return AlbumListFragment.newInstance(position, fragmentTitles[position].typeid)
    }

    override fun getCount(): Int {
        return fragmentTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        val context = ColorelaxApplication.context!!
        return if (LanguageUtils.isEn(context))
            fragmentTitles[position].typeename
        else
            fragmentTitles[position].typename
    }

    /**
     * The default result is POSITION_UNCHANGED, so pages that are already created keep their
     * fragments when the list changes.
     */
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }
}
