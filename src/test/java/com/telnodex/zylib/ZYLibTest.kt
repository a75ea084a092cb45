/*
 * Tests the zylib promotion library against a GameServer on a free port that the whole class
 * shares. setUp points colorelax.server at it and builds a bare activity. It then waits for
 * ZYParamOnline's parameters and attaches ZYAdGameShow to the activity's content view. The tests
 * load the game list through ZYGameServer and poll until every promo picture is stored. They then
 * cover landing pages, the corner button, downloads through DownloadRecommdAppService and
 * DownloadManager, statistics rows in DBManager, DBUtil's tables and the rate prompt. Because
 * answers arrive off the main thread, until drains the main looper between checks.
 */
package com.telnodex.zylib

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.telnodex.zylib.manager.DBManager
import com.telnodex.zylib.util.DBUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import standin.GameServer
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Collections
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ZYLibTest {

    companion object {
        /**
         * Started lazily on first use in setUp, on a free port (0), and shared by every test in
         * the class.
         */
        private val server by lazy { GameServer.start(0) }
    }

    private lateinit var activity: Activity
    private lateinit var content: ViewGroup
    /**
     * Synchronized because the loadGameServer callback appends to it while the test thread polls
     * it.
     */
    private val awards = Collections.synchronizedList(mutableListOf<ZYAwardInfo>())

    @Before
    fun setUp() {
        System.setProperty("colorelax.server", server.base)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        content = activity.findViewById(android.R.id.content)
        var answered = false
        // The error callback does nothing, so a failed parameter load ends in until's timeout
        // rather than an error here.
        ZYParamOnline(activity, "colorelax").initParam(object : ZYParamCall {
            override fun paramCallBack(dict: Map<String, String>) { answered = true }
            override fun paramErrorCallback(msg: String?) {}
        })
        // Waits for the parameters to arrive before anything is shown;
        // ratePromptStaysAwayWithoutItsOnlineSwitch needs the ZYIrate row that this load stores.
        until { answered }
        // Views that the show adds go into content, where last() reads them back.
        ZYAdGameShow.getInstance().showAdGame(content)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits, delivering the main looper's messages, for what OkHttp's threads bring about. */
    private fun until(check: () -> Boolean) {
        // At most 1000 rounds with a 5 ms sleep each, so about 5 s of sleeping before it fails.
        repeat(1000) { idle(); if (check()) return; Thread.sleep(5) }
        throw AssertionError("timed out")
    }

    private fun loadGames() {
        // Every award the callback reports goes into awards.
        ZYGameServer.getInstance().loadGameServer("baidu") { awards += it }
        until { imagesStored() }
    }

    /** Whether the games are known and each of their pictures is stored whole. */
    private fun imagesStored(): Boolean {
        // Each promo_ file in the art folder needs a same-named copy of equal length in the images
        // folder. The length check catches a copy that is only partly written, and the game list
        // must also hold exactly two games.
        val art = File("stubs/standin/art").listFiles()!!.filter { it.name.startsWith("promo_") }
        val dir = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "images")
        return art.all { File(dir, it.name).length() == it.length() } && ZYGameServer.getInstance().gameZynoArray.size == 2
    }

    private fun page(pager: ViewPager, item: Int): ViewGroup {
        // Jumps without smooth scrolling, then idles so the pager lays out the page.
        pager.setCurrentItem(item, false)
        idle()
        // Child order needn't follow page order, so the page in view is the child whose left edge
        // equals the pager's scroll offset.
        return (0 until pager.childCount).map { pager.getChildAt(it) as ViewGroup }.first { it.left == pager.scrollX }
    }

    /**
     * The view most recently added to content.
     */
    private fun last() = content.getChildAt(content.childCount - 1)

    private fun opened() = shadowOf(activity).nextStartedActivity.dataString

    @Test
    fun loadingTheGameServerFetchesAndStoresTheGamesAndTheirImages() {
        loadGames()
        ZYParamOnline(activity, "colorelax") // the next start reads them from the database
        val games = ZYGameServer.getInstance()
        assertEquals(listOf("fishpond", "garden"), games.gameZynoArray)
        // defaultArray holds a third game, puzzle, beyond the two in gameZynoArray.
        assertEquals(listOf("fishpond", "garden", "puzzle"), games.defaultArray)
        assertEquals(50, games.gameInfoDic["fishpond"]!!.reward)
    }

    /**
     * Taps each landing page: fishpond opens its market page, garden starts a download, and puzzle
     * is opened from the "more games" list. Then the fishpond reward is offered, its dialog rows
     * are checked through recycling, and claiming it reports coin 50.
     */
    @Test
    fun landingPageTapsReportTheClickDownloadOrOpenTheMarketAndEarnTheReward() {
        loadGames()
        // Storage is reported as mounted before the landing page is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ZYAdGameShow.getInstance().showDirect()
        idle()
        val pager = last() as ViewPager
        assertEquals(3, pager.adapter!!.count) // a page a game, then "more games"
        page(pager, 0).getChildAt(0).performClick()
        assertEquals("market://details?id=org.example.fishpond", opened())
        page(pager, 1).getChildAt(0).performClick()
        val download = shadowOf(activity).nextStartedService
        // The started service is not run by Robolectric, so it is built from the recorded intent
        // and given start id 1, which should lead to one DownloadManager request.
        Robolectric.buildService(DownloadRecommdAppService::class.java, download).create().startCommand(0, 1)
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        until { downloads.requestCount == 1 }
        assertEquals("${server.base}/apk/garden.apk", shadowOf(downloads.getRequest(0)).uri.toString())
        // On the third page, child 2 is a ListView with a row for each of the three games.
        val list = page(pager, 2).getChildAt(2) as ListView
        assertEquals(3, list.adapter.count)
        (list.getChildAt(2) as ViewGroup).getChildAt(0).performClick()
        assertEquals("market://details?id=org.example.puzzle", opened())
        val clicks = DBManager.shareManager().loadStatistics()
        // The first two statistics rows must belong to fishpond and garden, in the order they were
        // tapped.
        assertEquals(listOf("fishpond", "garden"), (0..1).map { clicks.getJSONObject(it).getString("pushZyno") })

        // fishpond has a reward: offered on resume, then claimed
        until { ZYParamOnline.getInstance().onResume(); Thread.sleep(20); idle(); ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val rewards = (shadowOf(dialog).view as ViewGroup).getChildAt(0) as ListView
        val row = rewards.adapter.getView(0, null, rewards) as ViewGroup
        // Joins the texts of children 1 and 2 of a row with a space.
        val texts = { r: ViewGroup -> (1..2).joinToString(" ") { (r.getChildAt(it) as TextView).text } }
        assertEquals("Coins 50", texts(row))
        rewards.adapter.getView(0, null, rewards) // a second row; then the first, showing old texts, is recycled
        (1..2).forEach { (row.getChildAt(it) as TextView).text = "" }
        // After blanking its texts, the old row is passed back as convertView and must be filled
        // again with "Coins 50".
        assertEquals("Coins 50", texts(rewards.adapter.getView(0, row, rewards) as ViewGroup))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The award comes back through the callback given to loadGameServer in loadGames.
        until { awards.isNotEmpty() }
        assertEquals(listOf("coin" to 50), awards.map { it.rewardId to it.reward })
    }

    /**
     * The corner button is asked for before the images are stored. The looper is then advanced one
     * second per round until the button, an ImageView, is the last view, and once every picture is
     * stored a tap opens the landing pager.
     */
    @Test
    fun cornerButtonWaitsForTheImagesThenOpensTheLandingPage() {
        ZYGameServer.getInstance().loadGameServer("baidu") { }
        until { ZYGameServer.getInstance().gameZynoArray.size == 2 }
        ZYAdGameShow.getInstance().showTriangle(0, 1f)
        until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); last() is ImageView }
        until { imagesStored() } // the landing page reads every game's list picture
        last().performClick()
        assertTrue(last() is ViewPager)
    }

    @Test
    fun landingPagesAndTheCornerButtonFollowTheGamesWhosePicturesAreStored() {
        loadGames()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val show = ZYAdGameShow.getInstance()
        show.showDirect()
        idle()
        // Child 1 of the first page closes the landing page again.
        page(last() as ViewPager, 0).getChildAt(1).performClick() // closed again
        // With fishpond's picture gone, the landing page is built again from garden alone.
        File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "images/promo_fishpond.png").delete()
        show.showDirect()
        idle()
        val pager = last() as ViewPager
        assertEquals(2, pager.adapter!!.count) // garden, "more games"
        page(pager, 0).getChildAt(0).performClick()
        // The apkName extra shows that garden's page started garden's download.
        assertEquals("garden.apk", shadowOf(activity).nextStartedService.getStringExtra("apkName"))
        page(pager, 0).getChildAt(1).performClick()

        // the corner button picks a game at random; a pass lacking pictures tries again a second later
        val gardenShows = { DBManager.shareManager().loadStatistics().let { s -> (0 until s.length()).sumOf { s.getJSONObject(it).run { if (getString("pushZyno") == "garden") getInt("imgShow") else 0 } } } }
        // Asks for the corner button again and again until a pass raises garden's imgShow, because
        // the pick is random.
        do {
            val shows = gardenShows()
            show.showTriangle(0, 1f)
            // Up to 1501 rounds, each moving the looper one second ahead, so the one-second retry
            // of a pass that lacks pictures gets to run.
            for (i in 0..1500) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); if (last() is ImageView) break; Thread.sleep(20) }
        } while (gardenShows() == shows)
        last().performClick()
        // Tapping garden's corner button must open the landing pager on its first page, the only
        // game page left.
        assertEquals(0, (last() as ViewPager).currentItem)
    }

    @Test
    fun registrationIsTriedAgainAfterANetworkError() {
        // Starting and stopping a server gives a base address where nothing listens.
        val later = GameServer.start(0).also { it.stop() }
        System.setProperty("colorelax.server", later.base)
        ZYGameServer(activity, "colorelax").loadGameServer("baidu") { } // nothing listens there yet
        Thread.sleep(300)
        // The port is cut from the end of the base after its last ':', so the new server answers
        // at the very address the first load failed on.
        val up = GameServer.start(later.base.substringAfterLast(':').toInt())
        ZYGameServer.getInstance().loadGameServer("baidu") { }
        // The second load must end with both games, after the first one failed.
        until { ZYGameServer.getInstance().gameZynoArray.size == 2 }
        up.stop()
    }

    @Test
    fun eachDownloadInstallsItsOwnGameAndTheServiceThenLetsGoOfItsReceivers() {
        val service = Robolectric.buildService(DownloadRecommdAppService::class.java).create()
        // Two downloads are started with start ids 1 and 2, for garden and then fishpond.
        listOf("garden", "fishpond").forEachIndexed { i, game ->
            service.withIntent(Intent().putExtra("download_url", "${server.base}/apk/$game.apk").putExtra("apkName", "$game.apk")
                .putExtra("gameName", game)).startCommand(0, i + 1)
        }
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        until { downloads.requestCount == 2 }
        // The shadow DownloadManager numbers the two requests 0 and 1, in the order they were
        // made.
        for (id in 0L..1L) {
            val request = shadowOf(downloads.getRequest(id))
            // The service must keep running until every download it started has finished.
            assertFalse(shadowOf(service.get()).isStoppedBySelf)
            request.status = DownloadManager.STATUS_SUCCESSFUL
            // Marks the download successful and sends the completion broadcast with that
            // download's id.
            activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            idle()
            // The install intent's file must match the finished request's file, so each broadcast
            // installs its own game.
            assertEquals(request.uri.lastPathSegment, shadowOf(activity).nextStartedActivity.data!!.lastPathSegment)
            // No second activity is started for the same completion.
            assertNull(shadowOf(activity).nextStartedActivity) // installed once
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        // Once destroyed, the service leaves no receiver for download completion registered.
        assertFalse(shadowOf(activity.application).hasReceiverForIntent(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)))
    }

    @Test
    fun tablesAreFoundByNameAndDroppedWhenTheyExist() {
        val db = DBUtil.shareUtil()
        // statisticsv2 exists before the drop.
        assertTrue(db.isTableExist("statisticsv2"))
        db.deleteTable("statisticsv2", "DROP TABLE statisticsv2")
        assertFalse(db.isTableExist("statisticsv2"))
    }

    @Test
    fun statisticsAreCountedPerDayAndUploadedOnceADay() {
        loadGames() // the first day only marks the day
        val statistics = ZYAdStatistics.getInstance()
        listOf("imgShow", "imgShow", "imgClick").forEach { statistics.statistics("garden", it) }
        val day = SimpleDateFormat("yyyy年MM月dd日")
        val row = DBManager.shareManager().loadStatistics().getJSONObject(0)
        // The row's date uses the same day pattern as day, so today formats to the same string.
        assertEquals("2 1 " + day.format(Date()), "${row["imgShow"]} ${row["imgClick"]} ${row["date"]}")
        statistics.uploadData("colorelax")
        Thread.sleep(200)
        assertEquals(1, DBManager.shareManager().loadStatistics().length())

        val prefs = activity.getSharedPreferences("TelnoDex", Context.MODE_PRIVATE)
        // 86400000 ms is 24 hours, so the stored day becomes yesterday.
        prefs.edit().putString("zongyistatistics", day.format(Date(System.currentTimeMillis() - 86400000))).commit()
        statistics.uploadData("colorelax") // a day later
        // the upload deletes the rows, then stores the day (on OkHttp's thread)
        until { DBManager.shareManager().loadStatistics().length() == 0 && prefs.getString("zongyistatistics", null) == day.format(Date()) }
    }

    @Test
    fun ratePromptOpensTheMarketAndRemembersTheVersion() {
        val rate = ZYIosRateApp.getInstance()
        assertTrue(rate.isCanRateApp)
        var stars = 0
        rate.RateWithTip({ stars++ }, "Rate us", "Enjoying it?", "Rate", "Later", "com.android.vending")
        idle()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Moves the looper 3 s ahead so delayed work after the tap gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("market://details?id=com.telnodex.colorelax", opened())
        assertEquals(1, stars)
        assertFalse(rate.isCanRateApp)
        rate.setJumpUrl("http://example.org/rate")
        rate.RateWithUrl { stars++ } // opens the page; this version has its stars already
        assertEquals("http://example.org/rate" to 1, opened() to stars)
    }

    @Test
    fun ratePromptStaysAwayWithoutItsOnlineSwitch() {
        // Opens telnodex.db in filesDir directly; flag 0 is SQLiteDatabase.OPEN_READWRITE.
        SQLiteDatabase.openDatabase(File(activity.filesDir, "telnodex.db").path, null, 0).use { db ->
            until { db.rawQuery("select 1 from param where name = 'ZYIrate'", null).use { it.count } == 1 } // stored by setUp
            // Removes the stored switch before a new ZYParamOnline reads the parameters.
            db.delete("param", "name = 'ZYIrate'", null)
        }
        ZYParamOnline(activity, "colorelax") // a start with no stored switch
        ZYIosRateApp.getInstance().RateWithTip({ }, "Rate us", "Enjoying it?", "Rate", "Later", "com.android.vending")
        idle()
        // With no switch stored, RateWithTip shows no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
