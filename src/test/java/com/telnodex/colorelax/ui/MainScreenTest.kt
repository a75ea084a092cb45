/*
 * Drives the app under Robolectric from the splash screen to the main screen, using the GameServer
 * started by this class. It checks the album tab's lists, banners, the rating and ad gates before
 * a picture opens, saved work and the crash handler. Every screen is opened through open, which
 * records its controller so tearDown can close the screens newest first, tear down Glide and reset
 * the rate state. The server's base address is set as the colorelax.server property before each
 * test. The helpers find the album list on the current ViewPager page, read its picture ids and
 * take the Painting from the next started intent.
 */
package com.telnodex.colorelax.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.andview.refreshview.XRefreshView
import com.bumptech.glide.Glide
import com.donkingliang.banner.CustomBanner
import com.telnodex.colorelax.R
import com.telnodex.colorelax.app.CrashHandler
import com.telnodex.colorelax.model.AdvertisingRecord
import com.telnodex.colorelax.model.Banner
import com.telnodex.colorelax.model.LatelyOperatePainting
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal
import com.telnodex.colorelax.model.TelnodexManager
import com.telnodex.colorelax.settle
import com.telnodex.colorelax.sharesdk.analytics.AnalyticsManager
import com.telnodex.colorelax.ui.album.AlbumListAdatper
import com.telnodex.colorelax.ui.album.AlbumTabFragment
import com.telnodex.colorelax.ui.gallery.GalleryTabFragment
import com.telnodex.colorelax.ui.draw.DrawActivity
import com.telnodex.colorelax.ui.login.LoginActivity
import com.telnodex.colorelax.ui.share.FilterActivity
import com.telnodex.colorelax.ui.splash.SplashActivity
import com.telnodex.colorelax.views.dialog.LatelyPaintingDialog
import com.telnodex.colorelax.views.dialog.PaintingOperateDialog
import com.telnodex.colorelax.views.dialog.RateDialog
import com.telnodex.zylib.ZYParamOnline
import com.umeng.analytics.MobclickAgent
import com.zy.colorex.photoview.surface.ColourSurfaceView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.crud.DataSupport
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Ads
import standin.GameServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    companion object {
        /**
         * Created on first use with 0 as its port, and shared through the companion by every test
         * in the class.
         */
        private val server by lazy { GameServer.start(0) }
    }

    /**
     * Every controller opened through open, in opening order, so tearDown can walk them backwards.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        // Set before the test opens any screen.
        System.setProperty("colorelax.server", server.base)
    }

    @After
    fun tearDown() {
        // Newest first, so MainActivity closes before the SplashActivity that launched it. Each
        // screen goes through pause, stop and destroy because setup left it resumed.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        // Drops Glide's singleton so the next test builds a new one.
        Glide.tearDown()
        val app = RuntimeEnvironment.getApplication()
        // Sets the rate state to false for the next test, whatever the tile clicks in this test
        // did to it.
        TelnodexManager.singleton(app).setRateState(app, false)
    }

    /**
     * The controller is recorded before setup runs, so tearDown closes it even if setup throws.
     * setup takes the screen through create, start and resume.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    /** From the launcher, as Android starts the app, to the main screen. */
    private fun startApp(): MainActivity {
        val splash = open(SplashActivity::class.java)
        // The condition stays false while ZYParamOnline has no instance, and until its ZYManV
        // parameter reads "1".
        settle { ZYParamOnline.getInstance()?.getParamOf("ZYManV") == "1" }
        // Moves the main looper's clock forward by the splash delay, so runnables the splash
        // posted with that delay run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME))
        // nextStartedActivity consumes the intent. Passing it on gives MainActivity the same
        // extras the splash sent.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return open(MainActivity::class.java, next)
    }

    /** The album list on show, once this screen's album tab has built it. */
    private fun shownList(main: MainActivity): RecyclerView {
        var list: RecyclerView? = null
        settle {
            // Read on every poll, so a page switch made while waiting is followed.
            val position = main.findViewById<ViewPager>(R.id.viewpager)!!.currentItem
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>".
            // singleOrNull gives null when there are no AlbumTabFragments or more than one, which
            // keeps the poll going.
            list = main.supportFragmentManager.fragments.filterIsInstance<AlbumTabFragment>().singleOrNull()?.childFragmentManager
                    ?.findFragmentByTag("android:switcher:${R.id.viewpager}:$position")?.view?.findViewById(R.id.album_list)
            list != null
        }
        return list!!
    }

    private fun imgids(list: RecyclerView) = (list.adapter as AlbumListAdatper).items.map { it.imgid }

    /**
     * Only holders that are laid out are found. A position that is off screen fails on the !!.
     */
    private fun tile(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun startedPainting(main: MainActivity, type: Class<*> = DrawActivity::class.java): Painting {
        // Consumes the intent, so a second call sees the next started screen or null.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return intent.getSerializableExtra("EXTRA_PAINTING") as Painting
    }

    @Test
    fun startShowsTheServersTypesBannersAndFirstTypesPictures() {
        val main = startApp()
        // The first type's page holds four pictures.
        settle { shownList(main).adapter!!.itemCount == 4 }
        val tabs = main.findViewById<TabLayout>(R.id.tablayout)!!
        assertEquals(listOf("Home", "Nature", "Ocean"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val banner = main.findViewById<CustomBanner<*>>(R.id.banner)!!
        // The banner's first child is its ViewPager, here with two pages.
        assertEquals(2, (banner.getChildAt(0) as ViewPager).adapter!!.count)
        assertEquals(listOf(1, 2, 3, 4), imgids(shownList(main)))

        AnalyticsManager.onEvent(main, "palette", "open")
        // The event name and its value are recorded joined by "=".
        assertEquals("palette=open", MobclickAgent.events().last())
    }

    @Test
    fun eachMainScreenHasTabsOfItsOwn() {
        // Two MainActivity instances are alive at the same time.
        val screens = List(2) { startApp() }
        for (main in screens) {
            main.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.tab_gallery
            settle { main.supportFragmentManager.fragments.filterIsInstance<GalleryTabFragment>().singleOrNull()?.view != null }
        }
        // shownList needs exactly one AlbumTabFragment per screen, so this passes only if each
        // screen keeps its own tab fragments.
        settle { shownList(screens[1]).adapter!!.itemCount == 4 }
    }

    @Test
    fun bannerSwitchesTabThenScrollPagesAndPullReloads() {
        val main = startApp()
        settle { shownList(main).adapter!!.itemCount == 4 } // the types, which a banner picks from
        val banner = main.findViewById<CustomBanner<*>>(R.id.banner)!!
        // Waits until the banner pager has added a page view that can take the click.
        settle { (banner.getChildAt(0) as ViewPager).childCount > 0 }
        (banner.getChildAt(0) as ViewPager).getChildAt(0).performClick()
        // Clicking the first banner moves the pager to item 1, the second type, and its list loads
        // four pictures.
        settle { main.findViewById<ViewPager>(R.id.viewpager)!!.currentItem == 1 && imgids(shownList(main)).size == 4 }
        val list = shownList(main)
        assertEquals(listOf(6, 7, 9, 10), imgids(list))

        // Scrolling 2000 px down reaches the list's end, which loads the next page and adds ids 11
        // and 12.
        list.scrollBy(0, 2000)
        settle { imgids(list).size == 6 }
        assertEquals(listOf(6, 7, 9, 10, 11, 12), imgids(list))

        // Back at the top, the XRefreshView around the list gets a drag: down at y 10, moves to 40
        // and 300, up at 300. That is a 290 px pull, with one timestamp for every event.
        list.scrollBy(0, -2000)
        val refresh = list.parent as XRefreshView
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f)
                .forEach { (action, y) -> refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0)) }
        // After the reload only the first page of four is left.
        settle { imgids(list).size == 4 }
    }

    @Test
    fun tilesAskForARatingGoThroughTheAdOrOpenThePicture() {
        val main = startApp()
        // All four holders must be laid out so that tile can reach each of them.
        settle { shownList(main).adapter!!.itemCount == 4 && shownList(main).childCount == 4 }
        val list = shownList(main)

        // A locked tile opens a RateDialog, and no screen starts.
        tile(list, 1).performClick()
        val rate = ShadowDialog.getLatestDialog() as RateDialog
        assertNull(shadowOf(main).nextStartedActivity)
        rate.findViewById<View>(R.id.button_close).performClick()
        // Three seconds of looper time run whatever closing the rating delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        settle { tile(list, 1).findViewById<View>(R.id.icon_lock).visibility == View.GONE }
        // Throws away the intent started by unlocking, so the checks below read only later starts.
        shadowOf(main).nextStartedActivity

        // This tile asks first in an AlertDialog. Its positive button starts the ad.
        tile(list, 2).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Ads.showing())
        assertNull(shadowOf(main).nextStartedActivity)
        // No ad record for picture 3 exists until the ad has finished.
        assertFalse(AdvertisingRecord.checkRecordState(3))
        Ads.finish()
        assertEquals(3, startedPainting(main).imgid)
        assertTrue(AdvertisingRecord.checkRecordState(3))

        // Tile 0 opens its picture straight away, with no dialog.
        tile(list, 0).performClick()
        assertEquals(1, startedPainting(main).imgid)
    }

    /** A work of the painting, stored as the drawing screen stores it: its PNG and a PaintingLocal row. */
    private fun storeWork(painting: Painting): PaintingLocal {
        // The same cache path on every call, so a second call overwrites the PNG.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "work.png")
        // A blank 8×8 ARGB bitmap is enough to be a readable PNG.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // save() stores the row through LitePal. The row points at the PNG both as its local path
        // and as its full local image, and copies the painting's ids and URLs.
        return PaintingLocal(1, painting, 1, 1, false, 1, file.path, painting.imgid, painting.imgid, 0, painting.orderid,
                painting.thumbimg, painting.fullimg, file.path, painting.typeid, 0, painting.updatetype, painting.updateid).apply { save() }
    }

    @Test
    fun workSavedInAnEarlierRunIsOfferedAtTheNextStart() {
        // Saved before the app starts, as if an earlier run had left it.
        val local = storeWork(Painting(1, 0, 1, "${server.base}/enc/house_t.png", "${server.base}/enc/house.png", "", 1, 0, 0, 1))
        val main = startApp()
        settle { shownList(main).childCount == 4 }
        val list = shownList(main)
        // The stored path shows up on the list's first item, so the saved row was merged into the
        // server's list.
        assertEquals(local.localPath, (list.adapter as AlbumListAdatper).items[0].fullimgLocal)
        tile(list, 3).performClick()
        assertEquals(4, startedPainting(main).imgid)
        // A tile with saved work opens PaintingOperateDialog instead of a screen.
        tile(list, 0).performClick()
        settle { ShadowDialog.getLatestDialog() is PaintingOperateDialog && ShadowDialog.getLatestDialog().isShowing }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun savedWorkOpensTheOperateDialogWhoseButtonsDoWhatTheySay() {
        val main = startApp()
        settle { shownList(main).childCount == 4 }
        val list = shownList(main)
        // This work is stored after the list loaded, so only the ADD message below can bring it
        // into the list.
        val local = storeWork((list.adapter as AlbumListAdatper).items[0])
        val file = File(local.localPath)
        EventBus.getDefault().post(PaintingLocal.LocalPaintingMessage(local, PaintingLocal.LocalOperate.ADD))

        // Each call reopens the dialog from tile 0, checks the delete button is hidden, clicks the
        // given button and expects the dialog to close.
        fun operate(button: Int) {
            tile(list, 0).performClick()
            settle { ShadowDialog.getLatestDialog() is PaintingOperateDialog && ShadowDialog.getLatestDialog().isShowing }
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_delete).visibility)
            dialog.findViewById<View>(button).performClick()
            assertFalse(dialog.isShowing)
        }
        operate(R.id.btn_keepon)
        assertEquals(file.path, startedPainting(main).fullimgLocal)
        operate(R.id.btn_share)
        assertEquals(file.path, startedPainting(main, FilterActivity::class.java).fullimgLocal)
        operate(R.id.btn_publish)
        assertEquals(main.getString(R.string.need_login), ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // a restart whose download fails keeps the work
        val painting = (list.adapter as AlbumListAdatper).items[0]
        val fullimg = painting.fullimg
        // Points the painting at a file the server does not have, so the restart's download fails.
        painting.fullimg = "${server.base}/enc/gone.png"
        operate(R.id.btn_restart)
        // Twenty rounds of 50 ms looper time and a 10 ms real sleep let the background download
        // fail and report back.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
        assertTrue(file.exists())
        assertNull(shadowOf(main).nextStartedActivity)
        // With the URL restored the restart goes through. The old PNG is deleted, the new file
        // exists, and exactly one row points at it.
        painting.fullimg = fullimg
        operate(R.id.btn_restart)
        settle { shadowOf(main).peekNextStartedActivity() != null }
        val restarted = startedPainting(main).fullimgLocal
        assertFalse(file.exists())
        assertTrue(File(restarted).exists())
        assertEquals(1, DataSupport.where("localPath=?", restarted).find(PaintingLocal::class.java).size)
    }

    @Test
    fun leavingTheMainScreenBeforeTheBannersArriveStoresThem() {
        // Created and started only, never resumed, and not recorded in controllers, so tearDown
        // leaves it alone.
        val main = Robolectric.buildActivity(MainActivity::class.java).create().start()
        assertTrue(main.get().findViewById<View>(R.id.banner) != null && DataSupport.count(Banner::class.java) == 0)
        main.stop().destroy()
        // Even after destroy, both banners end up stored.
        settle { DataSupport.count(Banner::class.java) == 2 }
    }

    @Test
    fun unfinishedPaintingIsOfferedOnTheMainScreen() {
        // Saved before start, so the main screen opens with LatelyPaintingDialog.
        LatelyOperatePainting.save(Painting(5, 0, 5, "t", "f", "", 1, 0, 0, 1))
        val main = startApp()
        val dialog = ShadowDialog.getLatestDialog() as LatelyPaintingDialog
        dialog.findViewById<View>(R.id.btn_continue).performClick()
        assertEquals(5, startedPainting(main).imgid)
        // Continuing clears the stored unfinished painting.
        settle { DataSupport.count(LatelyOperatePainting::class.java) == 0 }
    }

    @Test
    fun crashKeepsThePaintingBeingDrawnAndFinishesTheScreens() {
        val painting = Painting(1, 0, 1, "${server.base}/enc/house_t.png", "${server.base}/enc/house.png", "", 1, 0, 0, 1)
        val draw = open(DrawActivity::class.java, Intent().putExtra("EXTRA_PAINTING", painting))
        // Waits until the drawing surface has its picture.
        settle { draw.findViewById<ColourSurfaceView>(R.id.colour_image_view)!!.bitmap != null }
        // the system's handler, which ends the process, is in place before the app's start
        var passedOn: Throwable? = null
        // Captures the throwable instead of letting it end the test JVM.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
        CrashHandler.instance.init(RuntimeEnvironment.getApplication())
        val crash = IllegalStateException("crash")
        // Called directly on this thread, as the runtime would call it for an uncaught exception.
        CrashHandler.instance.uncaughtException(Thread.currentThread(), crash)
        // The crash path stored picture 1 as the unfinished painting, with its work written to a
        // file that exists.
        val kept = LatelyOperatePainting.query()!!
        assertEquals(1, kept.imgid)
        assertTrue(File(kept.fullimgLocal).exists())
        assertTrue(draw.isFinishing)
        assertSame(crash, passedOn)
    }
}
