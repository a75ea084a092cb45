/*
 * Tests the exhibition tab and its list screens: the ranking rows, paging at the list's end, pull
 * to refresh, weekly labels, the Chinese locale, and the ad before an artwork opens. tab goes from
 * the splash screen to the main screen, then sets colorelax.server to the given address before
 * switching tabs, so a test can point the tab at a port where nothing listens. follow clicks a
 * view and opens whatever screen its intent names. opened records every controller so tearDown can
 * close them newest first. root and list work both for the tab inside MainActivity and for a list
 * screen, whose list is looked up in its window's decor view.
 */
package com.telnodex.colorelax.ui.exhibition

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.pojo.ArtworkWeeklyBean
import com.telnodex.colorelax.model.pojo.PopularityWeekData
import com.telnodex.colorelax.settle
import com.telnodex.colorelax.ui.MainActivity
import com.telnodex.colorelax.ui.draw.DrawActivity
import com.telnodex.colorelax.ui.exhibition.artwork.ArtworkWeeklyAdapter
import com.telnodex.colorelax.ui.exhibition.popularity.PopularityWeeklyListAdapter
import com.telnodex.colorelax.ui.splash.SplashActivity
import com.telnodex.zylib.ZYParamOnline
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowDialog
import standin.Ads
import standin.GameServer
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h200dp")
class ExhibitionTest {
    companion object {
        private val server by lazy { GameServer.start(0) }
    }

    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        System.setProperty("colorelax.server", server.base)
    }

    @After
    fun tearDown() {
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    /** The app started from the launcher, as Android starts it, on the main screen's exhibition tab. */
    private fun tab(server: String = Companion.server.base): Activity {
        val splash = open(SplashActivity::class.java)
        // Polls until ZYParamOnline exists and its ZYShowAd parameter reads "1".
        settle { ZYParamOnline.getInstance()?.getParamOf("ZYShowAd") == "1" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME))
        val main = open(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
        // Set only after the main screen opened, so the tab switch below is the first step after
        // the change.
        System.setProperty("colorelax.server", server)
        main.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.tab_exhibition
        return main
    }

    /** The screen that a click on view opens. */
    private fun follow(from: Activity, view: View): Activity {
        view.performClick()
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** The exhibition tab or list screen that a shows. */
    private fun root(a: Activity): View = if (a is MainActivity)
        /**
         * single() fails unless the main screen holds exactly one ExhibitionTabFragment.
         */
        a.supportFragmentManager.fragments.filterIsInstance<ExhibitionTabFragment>().single().view!! else a.window.decorView

    private fun list(a: Activity): RecyclerView = root(a).findViewById(R.id.list_view)

    private fun count(a: Activity) = list(a).adapter!!.itemCount

    /** Waits for the list to hold n rows and lays them out. */
    private fun shows(a: Activity, n: Int) = settle { count(a) == n && list(a).childCount > 0 && !list(a).isLayoutRequested }

    /**
     * Collects text depth-first, in child order.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOf()
    }

    /** Drags the list down from its top, a pull to refresh. */
    private fun pull(a: Activity) {
        // A pull counts only at the top, so the list first scrolls there and waits until it cannot
        // scroll up.
        list(a).scrollToPosition(0)
        settle { !list(a).canScrollVertically(-1) }
        val refresh = root(a).findViewById<View>(R.id.xrefreshview)
        val t = SystemClock.uptimeMillis()
        // Down at y 10, moves to 60 and 300, up at 300, with event times 0, 20, 40 and 60 ms after
        // t.
        for ((i, y) in listOf(10f, 60f, 300f, 300f).withIndex()) {
            val action = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)[i]
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100f, y, 0))
        }
    }

    /**
     * 100000 px is more than any list here, so this reaches the end.
     */
    private fun scrollToEnd(a: Activity) = list(a).scrollBy(0, 100000)

    /** The list's end brings the next page (whole rows in all), and a pull the first page (first rows) alone again. */
    private fun pagesAndPulls(a: Activity, first: Int, whole: Int) {
        shows(a, first)
        scrollToEnd(a)
        shows(a, whole)
        pull(a)
        shows(a, first)
    }

    /** Waits for the refresh indicator to stop: the list back in place. */
    private fun settled(a: Activity) = settle { list(a).translationY == 0f }

    /**
     * The list screen's first fragment is taken to be its BaseExhibitionListFragment.
     */
    private fun pageNum(a: Activity) = ((a as FragmentActivity).supportFragmentManager.fragments[0] as BaseExhibitionListFragment).pageNum

    private fun title(a: Activity) = (a as AppCompatActivity).supportActionBar!!.title.toString()

    /** The exhibition tab with its ranking shown, and the screen that its header's button opens. */
    private fun fromTab(button: Int): Activity {
        val tab = tab()
        shows(tab, 4)
        return follow(tab, root(tab).findViewById(button))
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun tabListsTheRankingUnderAFullRowHeaderAndPullLoadsIt() {
        // The free port's socket is closed at once, so the first load fails and only one row is
        // counted.
        val tab = tab("http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        settled(tab)
        assertEquals(1, count(tab))
        // With the real server back, a pull loads the four rows.
        System.setProperty("colorelax.server", server.base)
        pull(tab)
        shows(tab, 4)
        val rows = list(tab)
        // The header row is over one and a half times as wide as a ranking row, and ranking rows
        // share one width.
        assertTrue(rows.getChildAt(0).width > 1.5 * rows.getChildAt(1).width)
        assertEquals(rows.getChildAt(1).width, rows.getChildAt(2).width)
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun aSecondMainScreenShowsTheRankingInATabOfItsOwn() {
        val first = tab()
        shows(first, 4)
        val second = tab()
        shows(second, 4)
        // The second screen's list lives in its own tab.
        assertSame(second.findViewById(R.id.list_view), list(second))
        // The first screen keeps its four rows.
        assertEquals(4, count(first))
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun tappingAnArtworkOpensItsPictureBehindTheAd() {
        val tab = tab()
        shows(tab, 4)
        list(tab).getChildAt(2).performClick()
        // Tapping an artwork first asks in a dialog.
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Ads.showing())
        // While the ad shows, no screen starts.
        assertNull(shadowOf(tab).nextStartedActivity)
        Ads.finish()
        assertEquals(2, painting(tab).imgid)
        // A second tap on the same artwork opens it with no ad.
        list(tab).getChildAt(2).performClick()
        settle { shadowOf(tab).peekNextStartedActivity() != null }
        assertEquals(2, painting(tab).imgid)
    }

    private fun painting(a: Activity): Painting {
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(DrawActivity::class.java.name, intent.component!!.className)
        return intent.getSerializableExtra("EXTRA_PAINTING") as Painting
    }

    @Test
    fun allArtworksPageAtTheEndAndPullFromTheFirstPage() {
        val all = fromTab(R.id.btn_exhibition_all)
        assertEquals("All artworks", title(all))
        // A first page of GameServer.PAGE rows, and five in all after the end loads more.
        pagesAndPulls(all, GameServer.PAGE, 5)
    }

    @Test
    fun weeklyArtworksShowOneLabelAWeekAndMoreOpensTheWeek() {
        val weekly = fromTab(R.id.btn_exhibition_weekly)
        // One week label and five artworks.
        shows(weekly, 1 + 5)
        scrollToEnd(weekly)
        shows(weekly, 1 + 5 + 1 + 2)
        val types = (0 until count(weekly)).map { list(weekly).adapter!!.getItemViewType(it) }
        // View type 1, the week label, is found only at positions 0 and 6: 1 + 5 + 1 + 2 rows.
        assertEquals(listOf(0, 6), types.indices.filter { types[it] == 1 })
        pull(weekly)
        shows(weekly, 1 + 5)
        val label = list(weekly).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Week 2", label.findViewById<TextView>(R.id.tv_week_name).text.toString())

        // The label's more button opens that week's own list screen.
        val week = follow(weekly, label.findViewById(R.id.btn_week_more))
        assertEquals("Week 2", title(week))
        pagesAndPulls(week, GameServer.PAGE, 5)
    }

    @Test
    @Config(qualifiers = "zh-w320dp-h200dp")
    fun weeklyPopularityShowsChineseLabelsAndOneDividerAList() {
        val weekly = fromTab(R.id.btn_popularity_weekly)
        // One week per page: one row first, two after the end.
        pagesAndPulls(weekly, 1, 2)
        val week = list(weekly).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("第2周", week.findViewById<TextView>(R.id.week_text).text.toString())
        val users = week.findViewById<RecyclerView>(R.id.week_list)
        // The week's inner list holds two users and carries one item decoration.
        assertEquals(2, users.adapter!!.itemCount)
        assertEquals(1, users.itemDecorationCount)
    }

    @Test
    fun weeksThatArriveWithoutAListShowTheirLabelAlone() {
        val app = RuntimeEnvironment.getApplication()
        // A week whose list is null still counts as one row, its label.
        assertEquals(1, ArtworkWeeklyAdapter(app, listOf(ArtworkWeeklyBean("Week 1", "1", "第1周", null)), {}).itemCount)
        val weeks = PopularityWeeklyListAdapter(app, listOf(PopularityWeekData("Week 1", "第1周", "1", null)))
        val row = weeks.createViewHolder(FrameLayout(app), 0).also { weeks.bindViewHolder(it, 0) }
        // A null user list binds as an empty inner list.
        assertEquals(0, row.itemView.findViewById<RecyclerView>(R.id.week_list).adapter!!.itemCount)
    }

    @Test
    fun popularityListsTheUsersByPage() {
        val users = fromTab(R.id.btn_popularity_all)
        shows(users, 3)
        assertTrue(texts(list(users)).containsAll(listOf("Lily", "150")))
        scrollToEnd(users)
        // The end asks for page 2, and the count stays 3.
        settle { pageNum(users) == 2 }
        assertEquals(3, count(users))
        pull(users)
        // A pull goes back to page 1, still with three rows.
        settle { pageNum(users) == 1 }
        assertEquals(3, count(users))
    }
}
