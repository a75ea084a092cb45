/*
 * Robolectric tests for the notification screens: the inform list, the per-sender list, the system
 * list with its web detail, paging and pull, swipe deletion, the logged-out case and push
 * messages. JUnit builds a new instance for each test, so each test gets a GameServer of its own,
 * which tearDown stops after the activities are destroyed and the user is cleared. Results are
 * checked in two places: on the screens, and through onServer, which asks the server for the
 * signed-in user's notifications directly over HTTP. drag and swipe build gestures from
 * MotionEvents, and openedBy clicks a view and returns the intent that the click started.
 */
package com.telnodex.colorelax.ui.message

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.network.NetWorkUtils
import com.telnodex.colorelax.settle
import com.telnodex.colorelax.ui.login.bean.UsersBean
import com.telnodex.colorelax.ui.message.notification.NotificationInformActivity
import com.telnodex.colorelax.ui.message.notification.NotificationSecondActivity
import com.telnodex.colorelax.ui.message.notification.NotificationSystemActivity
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
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h400dp")
class NotificationTest {
    /**
     * Port 0 gives each test's server a free port. The server is created with the instance, before
     * setUp runs.
     */
    private val server = GameServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        System.setProperty("colorelax.server", server.base)
        NetWorkUtils.getInstance().initRequestQueue(app)
        Definition.USER_BEAN = Gson().fromJson("""{"data":{"auth":{"uid":"10001"}}}""", UsersBean::class.java)
    }

    @After
    fun tearDown() {
        opened.reversed().forEach { it.pause().stop().destroy() }
        Definition.USER_BEAN = null
        // The server is stopped last, after the screens that might still be calling it are gone.
        server.stop()
    }

    /**
     * With a null intent, Robolectric builds a default intent for the activity class.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    private fun list(a: Activity): RecyclerView = a.findViewById(R.id.list_view)

    /**
     * Unlike an exact row count, this asks only for at least one attached child, because on these
     * short screens not every row fits.
     */
    private fun shows(a: Activity, n: Int) = settle { list(a).adapter!!.itemCount == n && list(a).childCount > 0 && !list(a).isLayoutRequested }

    /**
     * Gives null, and so throws, for a position that has not been laid out, for example one
     * scrolled off screen.
     */
    private fun row(a: Activity, i: Int): View = list(a).findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Assumes the screen's first support fragment is the BaseNotificationListFragment.
     */
    private fun pageNum(a: Activity) = ((a as FragmentActivity).supportFragmentManager.fragments[0] as BaseNotificationListFragment).pageNum

    /** The server's notifications of the signed-in user, as "id:is_read". */
    private fun onServer() = Regex("\"id\":\"(n\\d)\".*?\"is_read\":\"(\\d)\"")
            .findAll(URL("${server.base}/api/notification/list?uid=10001&type=inform&page=0").readText())
            .map { "${it.groupValues[1]}:${it.groupValues[2]}" }.toList()

    /**
     * The first point becomes ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE. All of
     * them share the down time t and are spaced 20 ms apart. A single point produces only a DOWN.
     */
    private fun drag(v: View, points: List<Pair<Float, Float>>) {
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y, 0))
        }
    }

    /** Drags row i sideways across most of the list. */
    private fun swipe(a: Activity, i: Int) {
        // The row's top is relative to the list, so this is the row's vertical centre in the
        // list's coordinates.
        val y = row(a, i).let { it.top + it.height / 2f }
        // Nine points from x 10 to x 250 in steps of 30, then a tenth at 250 that becomes the UP.
        // That is a 240 px horizontal drag at the row's height.
        drag(list(a), (0..8).map { 10f + it * 30f to y } + (250f to y))
    }

    /** Lily's notifications, as NotificationSecondActivity.start opens them. */
    private fun senderList(): Activity {
        // A bare FragmentActivity serves as the caller that start needs. The intent it starts is
        // read back from the host's shadow.
        val host = open(FragmentActivity::class.java)
        NotificationSecondActivity.start(host, "10002")
        // Building the activity from the intent start produced keeps the extras that start put in
        // it, here the sender id 10002.
        return open(NotificationSecondActivity::class.java, shadowOf(host).nextStartedActivity)
    }

    private fun openedBy(a: Activity, click: View): Intent {
        click.performClick()
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun informListShowsReadStateAndTapMarksReadAndOpensTheSender() {
        val inform = open(NotificationInformActivity::class.java)
        shows(inform, 4)
        // The read icon is visible on row 0 and gone on row 2, so the two rows differ in read
        // state.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(0, 2).map { row(inform, it).findViewById<View>(R.id.iv_read_icon).visibility })
        assertEquals("Lily liked your work", row(inform, 0).findViewById<TextView>(R.id.tv_notification_content).text.toString())
        // Tapping the row opens the works screen of the sender, id 10002.
        val sender = openedBy(inform, row(inform, 0))
        assertEquals("com.telnodex.colorelax.ui.gallery.activity.FollowingAlreadyActivity", sender.component!!.className)
        assertEquals("10002", sender.getStringExtra("id"))
        // Hiding the icon and marking n1 read on the server both happen asynchronously, so one
        // settle waits for both.
        settle { row(inform, 0).findViewById<View>(R.id.iv_read_icon).visibility == View.GONE && "n1:1" in onServer() }
    }

    @Test
    fun swipeDeletesANotificationButNotASystemOne() {
        val inform = open(NotificationInformActivity::class.java)
        shows(inform, 4)
        // Row 3 is swiped first so that row 0's position is unchanged when it is swiped.
        // Afterwards three rows remain and the server keeps n2, n3 and n4: row 3 survives its
        // swipe and n1 is deleted.
        swipe(inform, 3)
        swipe(inform, 0)
        shows(inform, 3)
        settle { onServer().map { it.substringBefore(':') } == listOf("n2", "n3", "n4") }
    }

    @Test
    fun senderListShowsTheSendersNotificationsAndOpensTheCommentedWork() {
        val second = senderList()
        shows(second, 2)
        // Tapping a sender's notification opens the comment screen of work w1 and marks n1 read on
        // the server.
        val work = openedBy(second, row(second, 0))
        assertEquals("com.telnodex.colorelax.ui.gallery.activity.CommentActivity", work.component!!.className)
        assertEquals("w1", work.getStringExtra("weiboId"))
        settle { "n1:1" in onServer() }
    }

    @Test
    fun aTapBelowASwipedNotificationOpensThatRow() {
        val second = senderList()
        shows(second, 2)
        swipe(second, 0)
        // Once the first row is removed, the remaining row moves to position 0. Tapping it must
        // report position 0, not the position it had before.
        shows(second, 1)
        assertEquals(0, openedBy(second, row(second, 0)).getIntExtra("position", -1))
    }

    @Test
    fun systemListIsReachedFromTheMenuAndItsDetailShowsThePage() {
        val inform = open(NotificationInformActivity::class.java)
        // The system list is reached only through the toolbar menu action, and the started intent
        // is then built into a real activity.
        inform.findViewById<android.support.v7.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_notification_system, 0)
        val system = open(NotificationSystemActivity::class.java, shadowOf(inform).nextStartedActivity)
        shows(system, 2)
        val detail = openedBy(system, row(system, 0).findViewById(R.id.btn_system_notification_detail))
        // The detail screen's class is loaded by name from the started intent, so the test does
        // not name that class.
        val page = open(Class.forName(detail.component!!.className) as Class<Activity>, detail)
        // The WebView must have loaded the server's notice page for s1.
        assertEquals("${server.base}/notice/s1", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp")
    fun endOfListAsksForTheNextPageAndPullForTheFirst() {
        val inform = open(NotificationInformActivity::class.java)
        shows(inform, 4)
        // After the first load the fragment reports page 1.
        assertEquals(1, pageNum(inform))
        // Scrolling far past the end reaches the last row, which must ask for page 2.
        list(inform).scrollBy(0, 100000)
        settle { pageNum(inform) == 2 }
        list(inform).scrollToPosition(0)
        // A pull is handled only once the list is at its very top, so the test waits until it
        // cannot scroll up any further.
        settle { !list(inform).canScrollVertically(-1) }
        drag(inform.findViewById(R.id.xrefreshview), listOf(100f to 10f, 100f to 60f, 100f to 300f, 100f to 300f))
        // A pull resets the page number to 1 and reloads the first four notifications.
        settle { pageNum(inform) == 1 }
        shows(inform, 4)
    }

    @Test
    fun loggedOutTheListAsksTheServerNothing() {
        Definition.USER_BEAN = null
        // The bound socket accepts no connections and does not answer, and it takes the server's
        // place in colorelax.server. A connection made while the screen loads waits in the
        // socket's backlog, so the accept below still finds it.
        ServerSocket(0).use { socket ->
            System.setProperty("colorelax.server", "http://127.0.0.1:${socket.localPort}")
            val inform = open(NotificationInformActivity::class.java)
            settle { list(inform).translationY == 0f }
            assertEquals(0, list(inform).adapter!!.itemCount)
            // Within 300 ms, an accepted connection fails the test. The timeout is the passing
            // path.
            socket.soTimeout = 300
            try {
                socket.accept().close()
                throw AssertionError("a request was made")
            } catch (e: SocketTimeoutException) {
            }
        }
    }

    @Test
    fun pushMessageToTheStartedAppShowsANotificationThatOpensItsList() {
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        for ((type, screen) in listOf("like" to NotificationInformActivity::class.java, "system" to NotificationSystemActivity::class.java)) {
            // The message's extras carry the type as JSON, and the test requires sendMessage to
            // return true.
            assertTrue(JPushInterface.sendMessage("Colorelax", "New $type", "text", """{"type":"$type"}"""))
            // On the second pass the count must still be one, so the notification for the system
            // message has to take the place of the one for the like message.
            settle { notifications.allNotifications.size == 1 && shadowOf(notifications.allNotifications[0]).contentText == "New $type" }
            // The notification's content intent must open the list that matches the message type.
            assertEquals(screen.name, shadowOf(notifications.allNotifications[0].contentIntent).savedIntent.component!!.className)
        }
    }
}
