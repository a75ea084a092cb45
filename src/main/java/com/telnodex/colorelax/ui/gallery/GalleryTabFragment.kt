/*
 * Builds a three-page tabbed gallery screen with Discover, Follow and Like pages. Once the view
 * exists, initView creates the three child fragments and three matching string titles, hands the
 * fragments to a pager adapter over the child fragment manager, and links the TabLayout to the
 * ViewPager. The fragments and titles lists are paired by index: the adapter serves page i from
 * fragments, and tab i's custom view shows titles[i]. Tabs exist only after setupWithViewPager, so
 * their custom views are set afterwards.
 */
package com.telnodex.colorelax.ui.gallery

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.gallery.discover.DiscoverFragment
import com.telnodex.colorelax.ui.gallery.follow.FollowFragment
import com.telnodex.colorelax.ui.gallery.like.LikeFragment

class GalleryTabFragment : Fragment() {

    /**
     * Page list that the adapter reads by position; its order decides page and tab order.
     */
    var fragments = ArrayList<Fragment>()
    /**
     * Tab labels, kept at the same indexes as fragments.
     */
    var titles = ArrayList<String>()

    companion object {
        // Returns a new fragment on every call, so each host adds its own.
        fun newInstance() = Singleton.instance
    }

    private object Singleton {
        val instance: GalleryTabFragment
            get() = GalleryTabFragment()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        return inflater.inflate(R.layout.fragment_blank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }


    fun initView(){
        // Clearing first keeps both lists at exactly three entries if the view is created again,
        // instead of growing to six.
        fragments.clear()
        titles.clear()
        val discoverFragment = DiscoverFragment()
        val followFragment = FollowFragment()
        val likeFragment = LikeFragment()
        fragments.add(discoverFragment)
        fragments.add(followFragment)
        fragments.add(likeFragment)


        titles.add(getString(R.string.btn_discover))
        titles.add(getString(R.string.already_fllow))
        titles.add(getString(R.string.like))


        //viewpager加载adapter
        val adapter = MyViewPagerAdapter(childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.viewpager).setAdapter(adapter)
        //TabLayout加载viewpager
        view!!.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))
        //注意：TabLayout的Tab必须在TabLayout.setupWithViewPager(viewpager);之后创建，否则用TabLayout.getTabAt(0)会出现空指针
        for (i in 0 until adapter.count) {
            // setupWithViewPager makes one tab per adapter page, so every index from 0 to count -
            // 1 has a tab.
            val tab = view!!.findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)!!
            tab.setCustomView(R.layout.item_tab_layout)
            // Only tab 0 is marked selected, matching the pager's starting page 0.
            if (i == 0){ //默认选中第一个
                val view = tab.getCustomView()!!.findViewById<View>(R.id.textView)
                view.isSelected = true //第一个tab被选中
            }
            tab.getCustomView()!!.findViewById<TextView>(R.id.textView).text = titles.get(i)

        }
    }

    internal inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Position runs from 0 to getCount() - 1, which is always a valid index into
            // fragments.
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }


}
