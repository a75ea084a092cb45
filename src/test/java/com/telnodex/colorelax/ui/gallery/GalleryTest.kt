/*
 * Robolectric tests that drive the gallery screens against a local GameServer, from the main
 * screen's gallery tabs down to the comment, fans, follows, likes and works lists. setUp puts the
 * server's base URL in the colorelax.server property, initialises the request queue and signs in a
 * user whose uid is 10001. tearDown destroys every opened activity, newest first, and clears that
 * user. Each test opens screens through open, which records their controllers, then uses settle to
 * wait for rows to load and lay out before it reads their texts.
 */
package com.telnodex.colorelax.ui.gallery

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.network.NetWorkUtils
import com.telnodex.colorelax.settle
import com.telnodex.colorelax.ui.MainActivity
import com.telnodex.colorelax.ui.splash.SplashActivity
import com.telnodex.zylib.ZYParamOnline
import com.telnodex.colorelax.ui.gallery.activity.CommentActivity
import com.telnodex.colorelax.ui.gallery.activity.FansActivity
import com.telnodex.colorelax.ui.gallery.activity.FollowActivity
import com.telnodex.colorelax.ui.gallery.activity.FollowingAlreadyActivity
import com.telnodex.colorelax.ui.gallery.activity.LikeActivity
import com.telnodex.colorelax.ui.login.bean.UsersBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.GameServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h480dp")
class GalleryTest {
    companion object {
        /**
         * The lazy delegate in the companion starts one server on the first setUp and shares it
         * across every test in the class; port 0 lets the system choose a free port. Nothing here
         * stops it.
         */
        private val server by lazy { GameServer.start(0) }
    }

    /**
     * Controllers in the order their activities were built, kept so that tearDown can take each
     * one down.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        System.setProperty("colorelax.server", server.base)
        NetWorkUtils.getInstance().initRequestQueue(RuntimeEnvironment.getApplication())
        // The bean holds only the auth uid. Fields the JSON does not name keep whatever Gson
        // leaves in them.
        Definition.USER_BEAN = Gson().fromJson("""{"data":{"auth":{"uid":"10001"}}}""", UsersBean::class.java)
    }

    @After
    fun tearDown() {
        // Walking the list reversed destroys later screens before the ones that started them, and
        // each one goes through pause, stop and destroy in lifecycle order.
        opened.reversed().forEach { it.pause().stop().destroy() }
        Definition.USER_BEAN = null
    }

    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // The controller is recorded before setup, so tearDown still finds it if setup throws.
        return Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()
    }

    /**
     * Collects the text of every TextView, depth first in child order, so a row's strings come out
     * as they are laid out. Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOf()
    }

    /** Waits for the list to show n rows, laid out, and gives their texts. */
    private fun shows(list: RecyclerView, n: Int): List<String> {
        // All three conditions have to hold at once. The adapter can report n items before n
        // children are attached, and a pending layout would leave stale rows. Every row must fit
        // on the small screen set in Config.
        settle { list.adapter!!.itemCount == n && list.childCount == n && !list.isLayoutRequested }
        return texts(list)
    }

    private fun list(a: Activity): RecyclerView = a.findViewById(R.id.list_view)

    /**
     * Fails with a cast or null error unless the screen is an AppCompatActivity that has a support
     * action bar.
     */
    private fun title(a: Activity) = (a as AppCompatActivity).supportActionBar!!.title.toString()

    @Test
    fun mainScreensGalleryTabPagesSwitchWithTheirTitlesAndListTheirWorks() {
        val splash = open(SplashActivity::class.java)
        settle { ZYParamOnline.getInstance()?.getParamOf("ZYManV") == "1" }
        // Running the main looper forward by SPLASH_TIME fires the splash screen's delayed start,
        // and the test reads that start from the shadow as the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME))
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).also { opened += it }.setup().get()
        main.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.tab_gallery
        // Fragments attach asynchronously. singleOrNull gives null while there is no
        // GalleryTabFragment yet, or more than one, so the wait ends only when exactly one exists
        // and has a view.
        settle { main.supportFragmentManager.fragments.filterIsInstance<GalleryTabFragment>().singleOrNull()?.view != null }
        val gallery = main.supportFragmentManager.fragments.filterIsInstance<GalleryTabFragment>().single()
        val tabs = gallery.view!!.findViewById<TabLayout>(R.id.tab_layout)
        val pager = gallery.view!!.findViewById<ViewPager>(R.id.viewpager)
        fun label(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.textView)
        // The tab labels live in each tab's custom view, not in the tab's own text.
        assertEquals(listOf("Discover", "Followed", "Liked"), (0..2).map { label(it).text.toString() })
        // discover: all five works, a page of four first; followed: Lily's three; liked: two
        for ((page, rows) in listOf(GameServer.PAGE, 3, 2).withIndex()) {
            tabs.getTabAt(page)!!.select()
            assertEquals(page, pager.currentItem)
            // Exactly one label, the one for the current page, may be marked selected.
            assertEquals(listOf(page), (0..2).filter { label(it).isSelected })
            // ViewPager creates page views lazily, so a page's list exists only after it has been
            // selected.
            settle { gallery.fragments[page].view != null }
            shows(gallery.fragments[page].view!!.findViewById(R.id.list_view), rows)
        }
    }

    @Test
    fun commentsOfAWorkAreListedAndAPullListsThemAfresh() {
        // Opens the comments of the work whose weiboId is w2.
        val comments = open(CommentActivity::class.java, "weiboId" to "w2")
        assertEquals("Gallery", comments.findViewById<Toolbar>(R.id.toolbar).title.toString())
        // containsAll is used because each row also holds other texts besides the author, comment
        // and time.
        assertTrue(shows(list(comments), 2).containsAll(listOf("Tom", "Lovely colours!", "2024-05-02 18:30", "Lily", "So calm")))
        val refresh = comments.findViewById<View>(R.id.xrefreshview)
        val t = SystemClock.uptimeMillis()
        // A pull gesture at x 100: down at y 10, moves to 60 and then 300, and up at 300. The
        // events are 20 ms apart and all share the down time t.
        for ((i, y) in listOf(10f, 60f, 300f, 300f).withIndex()) {
            val action = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)[i]
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100f, y, 0))
        }
        // Once the list slides back to translationY 0 the refresh is over, and the same two rows
        // must show again.
        settle { list(comments).translationY == 0f }
        shows(list(comments), 2)
    }

    @Test
    fun fansFollowsLikesAndAUsersWorksAreListedForTheGivenUser() {
        val fans = open(FansActivity::class.java, "uid" to "10001")
        assertEquals("Fans", title(fans))
        assertTrue(shows(list(fans), 2).containsAll(listOf("Lily", "Ann")))
        val follows = open(FollowActivity::class.java, "uid" to "10002")
        assertEquals("Follows", title(follows))
        // The single follow row gives exactly its name and its count, in that order.
        assertEquals(listOf("Tom", "90"), shows(list(follows), 1))
        // No extras are passed, so the liked list has only the signed-in user to go on.
        val likes = open(LikeActivity::class.java)
        assertEquals("Liked", title(likes))
        shows(list(likes), 2)
        val works = open(FollowingAlreadyActivity::class.java, "id" to "10003")
        assertEquals("Works", title(works))
        shows(list(works), 2)
    }

    @Test
    fun loggedOutTheLikedPageListsNothingAndStopsRefreshing() {
        // This undoes the sign-in from setUp. The list must settle back to rest with an adapter
        // that holds no items.
        Definition.USER_BEAN = null
        val likes = open(LikeActivity::class.java)
        settle { list(likes).translationY == 0f }
        assertEquals(0, list(likes).adapter!!.itemCount)
    }
}
