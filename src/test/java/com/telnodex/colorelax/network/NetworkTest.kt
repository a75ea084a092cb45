/*
 * Runs the app's request classes against a GameServer on a local port under Robolectric and checks
 * what their callbacks hand back. It covers ranking beans by type and page; notification listing,
 * marking read and deleting; paged and single paintings whose full picture decrypts to a PNG;
 * uploads and profile changes for the signed-in user; online switches; and the error callbacks
 * when nothing listens. Answers are posted to the main looper, so await drains that looper while
 * it waits.
 */
package com.telnodex.colorelax.network

import android.app.Activity
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Looper
import com.google.gson.Gson
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal
import com.telnodex.colorelax.model.TelnodexManager
import com.telnodex.colorelax.model.pojo.ArtworkWeeklyBean
import com.telnodex.colorelax.model.pojo.NotificationBean
import com.telnodex.colorelax.model.pojo.NotificationSystemBean
import com.telnodex.colorelax.model.pojo.PopularityWeekData
import com.telnodex.colorelax.ui.gallery.activity.bean.UserDataBean
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean
import com.telnodex.colorelax.ui.login.bean.UsersBean
import com.telnodex.colorelax.utils.EncryptoImage
import com.telnodex.zylib.ZYParamCall
import com.telnodex.zylib.ZYParamOnline
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.GameServer
import java.io.File
import java.net.ServerSocket
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    companion object {
        /**
         * One server serves the whole class and starts on first use; port 0 lets the system pick a
         * free port.
         */
        private val server by lazy { GameServer.start(0) }
    }

    @Before
    fun setUp() {
        // Each test points requests at the server again, since serverDown may have aimed them
        // elsewhere.
        System.setProperty("colorelax.server", server.base)
        NetWorkUtils.getInstance().initRequestQueue(RuntimeEnvironment.getApplication())
        // Signs in a user with uid 10001, which the saving requests need; tearDown signs out
        // again.
        Definition.USER_BEAN = Gson().fromJson("""{"data":{"auth":{"uid":"10001"}}}""", UsersBean::class.java)
    }

    @After
    fun tearDown() {
        Definition.USER_BEAN = null
    }

    /** Starts a request with a callback and waits, delivering the main looper's messages, until it is called. */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        // Only the first result counts. The loop gives up after 1000 rounds of idling plus a 5 ms
        // sleep, which is at least five seconds.
        val results = mutableListOf<T>()
        start { results += it }
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (results.isNotEmpty()) return results[0]
            Thread.sleep(5)
        }
        throw AssertionError("no answer")
    }

    private fun serverDown() {
        // Binding port 0 and closing the socket at once yields a port nothing listens on, so every
        // request fails to connect.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("colorelax.server", "http://127.0.0.1:$port")
    }

    @Test
    fun rankingsHandOnTheirBeansByPage() {
        // The success callback receives Any, so the result is cast to the bean type that this
        // ranking type yields.
        val works = await<Any?> { RequestRanking(RequestRanking.ParamType.prop_zn, it, {}).request() } as List<*>
        assertEquals(3, works.size)
        // Picture links come back absolute, under the server's base address.
        assertTrue((works[0] as DiscoverBean.DataBeanX).attach.image.thumb[0].startsWith(server.base))
        val users = await<Any?> { RequestRanking(RequestRanking.ParamType.prop, it, {}).request() } as List<*>
        assertEquals("Lily", (users[0] as UserDataBean.DataBean).nickname)
        val week = await<Any?> { RequestRanking(RequestRanking.ParamType.prop_z, it, {}).request(1) } as PopularityWeekData
        assertEquals("1", week.weekId)
        assertEquals(1, week.list!!.size)
        val weekly = await<Any?> { RequestRanking(RequestRanking.ParamType.all_z, it, {}).request(0) } as ArtworkWeeklyBean
        assertEquals(5, weekly.list!!.size)
        // one week by id, paged: the second page of week 2 holds its fifth work
        val byWeek = await<Any?> { RequestRanking(RequestRanking.ParamType.all_z, it, {}).request(1, "2") } as ArtworkWeeklyBean
        assertEquals(1, byWeek.list!!.size)
    }

    @Test
    fun notificationsAreListedReadAndDeleted() {
        // This is kept as a lambda so later checks can fetch the second list again after each
        // change.
        val second = { await<Any?> { NotificationList(it, {}).request(NotificationList.RequestType.second, "10002", false, 0) } as List<NotificationBean> }
        val inform = await<Any?> { NotificationList(it, {}).request(NotificationList.RequestType.inform, setread = false, pageNum = 0) } as List<*>
        assertEquals(listOf("n1", "n2", "n3", "n4"), inform.map { (it as NotificationBean).id })
        assertEquals(listOf("n1", "n3"), second().map { it.id })

        NotificationReadRequest().setId("n1").request()
        // The read and delete requests take no callback, so up to 20 fresh fetches are tried until
        // the change shows.
        assertTrue((1..20).any { second().single { it.id == "n1" }.is_read == "1" })
        NotificationDeleteRequest().request(type = NotificationDeleteRequest.DeleteType.inform, id = "n3")
        assertTrue((1..20).any { second().map { it.id } == listOf("n1") })

        val system = { await<Any?> { NotificationSystem(it, {}).request(0) } as List<*> }
        assertEquals("New pictures", (system()[0] as NotificationSystemBean).title)
        NotificationDeleteRequest().request(type = NotificationDeleteRequest.DeleteType.inner, id = "s1")
        assertTrue((1..20).any { system().size == 1 })
    }

    @Test
    fun paintingsComePagedAndByIdWithPicturesTheAppDecrypts() {
        val context = RuntimeEnvironment.getApplication()
        val first = await<List<Painting>> { RequestAlbum(1, 0, 0, it, {}).getDataFromServer(context) }
        // The first call returns the first four paintings, and the next call returns only the
        // fifth.
        assertEquals(listOf(1, 2, 3, 4), first.map { it.imgid })
        val next = await<List<Painting>> { RequestAlbum(1, 4, 1, it, {}).getDataFromServer(context) }
        assertEquals(listOf(5), next.map { it.imgid })
        // The error callback also answers null, so an unknown id like 99 and a failure both end in
        // null instead of a timeout.
        val painting = await<Painting?> { r -> PictureRequest("7", r, { r(null) }).request() }!!
        assertEquals(2, painting.typeid)
        assertNull(await<Painting?> { r -> PictureRequest("99", r, { r(null) }).request() })

        val file = File(context.cacheDir, "full")
        // The full picture is fetched raw from its URL; only after decryptoImage do its first four
        // bytes match the PNG signature.
        URL(painting.fullimg).openStream().use { file.writeBytes(it.readBytes()) }
        EncryptoImage.decryptoImage(file.path, file.path + ".png")
        assertArrayEquals("\u0089PNG".toByteArray(Charsets.ISO_8859_1), File(file.path + ".png").readBytes().copyOf(4))
    }

    @Test
    fun workProfileAndAvatarAreSavedForTheSignedInUserOnly() {
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        val painting = Gson().fromJson("""{"imgid":2,"typeid":1}""", Painting::class.java)
        val local = Gson().fromJson("""{"createTime":5}""", PaintingLocal::class.java)
        // The success callback carries no value, so it is mapped to ok, and the error callback
        // passes its string through.
        assertEquals("ok", await<String> { r -> PublishImage({ r("ok") }, r).uploadFile(RuntimeEnvironment.getApplication(), bitmap, painting, local) })
        val all = await<Any?> { RequestRanking(RequestRanking.ParamType.all, it, {}).request() } as List<*>
        // The upload then heads the all ranking, and its thumbnail is served from the server's
        // upload path.
        assertTrue((all[0] as DiscoverBean.DataBeanX).attach.image.thumb[0].startsWith(server.base + "/upload/"))

        // Success and failure both map to a Boolean, so one await covers both outcomes.
        val saved = await<Boolean> { UserInfoSettingRequest({ it(true) }, { it(false) }).setNickname("Mia")
                .setBirthday("2000-1-2").setSex("2").setSignature("hi").request() }
        assertTrue(saved)
        val avatar = await<UserAvatar?> { AvatarSettingRequest({ a -> it(a) }, { it(null) })
                .setBitmap(bitmap).request() }
        assertTrue(avatar!!.avatar512.startsWith(server.base + "/upload/"))

        // With no signed-in user, the same request must take its failure callback.
        Definition.USER_BEAN = null
        assertFalse(await<Boolean> { UserInfoSettingRequest({ it(true) }, { it(false) }).setNickname("X").request() })
    }

    @Test
    fun onlineParamsTurnTheSwitchesOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ZYParamOnline(activity, "colorelax")
        val manager = TelnodexManager.singleton(activity)
        assertFalse(manager.getZYShowAd())
        manager.initZYSDK()
        // Waits up to 400 rounds of 5 ms for the fetched ZYShowAd value to arrive.
        repeat(400) { if (ZYParamOnline.getInstance().getParamOf("ZYShowAd").isEmpty()) Thread.sleep(5) }

        assertTrue(manager.getZYShowAd())
        assertTrue(manager.getZYShowManV())
        assertTrue(manager.getZYSocailBanner())
        assertFalse(manager.getInterstitialCallbackWay())
        // ZYIrate is on: a picture locked behind a rating stays locked until the user rates
        assertFalse(manager.getRateState())

        // a stored ZYIrate that is not a number, read at the next start, keeps it locked too
        val db = SQLiteDatabase.openOrCreateDatabase(activity.filesDir.path + "/telnodex.db", null)
        val on = ContentValues().apply { put("value", "on") }
        // Retries until the fetched ZYIrate row is in the param table to overwrite.
        repeat(400) { if (db.update("param", on, "name=?", arrayOf("ZYIrate")) == 0) Thread.sleep(5) }
        ZYParamOnline(activity, "colorelax")
        assertEquals("on", ZYParamOnline.getInstance().getParamOf("ZYIrate"))
        assertFalse(manager.getRateState())
    }

    @Test
    fun serverDownRunsTheErrorPaths() {
        serverDown()
        // With no server, each request must call its error callback; mapping that callback to Unit
        // lets await see that it was called.
        assertEquals(Unit, await<Unit> { RequestRanking(RequestRanking.ParamType.all, {}, { it(Unit) }).request() })
        assertEquals(Unit, await<Unit> { NotificationSystem({}, { it(Unit) }).request(0) })
        // RequestAlbum hands its error text to the error callback.
        assertEquals("Network error", await<String> { RequestAlbum(1, 0, 0, {}, it).getDataFromServer(RuntimeEnvironment.getApplication()) })

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var message: String? = null
        ZYParamOnline(activity, "colorelax").initParam(object : ZYParamCall {
            override fun paramCallBack(dict: MutableMap<String, String>) {}
            override fun paramErrorCallback(msg: String?) { message = msg ?: "" }
        })
        // Waits about two seconds for the parameter fetch to fail. A null message is turned into
        // an empty one so that its arrival still shows.
        repeat(400) { if (message == null) Thread.sleep(5) }
        assertTrue(message != null)
        // After a failed fetch, a switch reads as empty.
        assertEquals("", ZYParamOnline.getInstance().getParamOf("ZYShowAd"))
    }
}
