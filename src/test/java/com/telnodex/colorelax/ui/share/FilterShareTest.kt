/*
 * Drives the filter and share screens end to end under Robolectric. filterScreen saves a 64×64
 * picture through SaveImageTask and records a PaintingLocal for it. It then opens FilterActivity
 * with the intent that FilterActivity.start fires, and the tests tap views and poll the main
 * looper until background work reaches the ImageView. State shared across a test is the list of
 * open screens, the counter that numbers PaintingLocal rows and the static Definition.USER_BEAN.
 * tearDown clears the screens and the user and rebuilds Glide. Results are read from pixels,
 * toasts, dialogs, started intents, files and content-resolver inserts.
 */
package com.telnodex.colorelax.ui.share

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.pm.ConfigurationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Looper
import android.provider.MediaStore
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.mob.MobSDK
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.FilterResource
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal
import com.telnodex.colorelax.network.NetWorkUtils
import com.telnodex.colorelax.ui.draw.SaveImageTask
import com.telnodex.colorelax.ui.login.bean.UsersBean
import com.telnodex.colorelax.ui.share.transformation.BulgeDistortionFilterTransformation
import com.telnodex.colorelax.ui.share.transformation.EmbossFilterTransformation
import com.telnodex.colorelax.ui.share.transformation.PinchDistortionFilterTransformation
import com.telnodex.colorelax.ui.share.transformation.StretchDistortionFilterTransformation
import jp.wasabeef.glide.transformations.BitmapTransformation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.GameServer
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class FilterShareTest {
    /**
     * The Robolectric application; it is the context for LitePal, MobSDK, SaveImageTask's folder
     * and every resource string the assertions compare.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every ActivityController the helpers open, so closeScreens can take each one through pause,
     * stop and destroy.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    /**
     * Raised before each save in filterScreen, so every PaintingLocal row in a test gets its own
     * first argument: 1, then 2, and so on.
     */
    private var works = 0L

    @Before
    fun setUp() {
        // Initialized before any screen starts, because PaintingLocal.save writes through LitePal
        // and the share screens use MobSDK.
        LitePal.initialize(app)
        MobSDK.init(app)
        // the device offers OpenGL ES 2, which GPUImage asks for
        shadowOf(app.getSystemService(ActivityManager::class.java))
                .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
    }

    @After
    fun tearDown() {
        // Screens close first, and only then are the static user and Glide's singleton reset, so
        // the next test starts logged out with a freshly built Glide.
        closeScreens()
        Definition.USER_BEAN = null
        Glide.tearDown()
    }

    /** Closed screens leave the event bus, as on a device. */
    private fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        // Clearing the list lets closeScreens run in the middle of a test, as the publish test
        // does, and again in tearDown without destroying a controller twice.
        screens.clear()
    }

    /**
     * Polls at most 2000 rounds: each round drains the main looper, checks, then sleeps 5 ms, so
     * there are about 10 s of sleeping before "timed out". Results from worker threads only reach
     * the views once the looper is idled.
     */
    private fun await(done: () -> Boolean) {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    /** A work as the drawing screen leaves it: its PNG (or a lost one), its PaintingLocal, then the filter screen it starts. */
    private fun filterScreen(coloured: Boolean, lost: Boolean = false): Activity {
        // The picture is white with the left half (x 0 to 32) red or black, so the tests read
        // pixel (16, 32) for the painted half and (48, 32) for the white one.
        val picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        picture.eraseColor(Color.WHITE)
        Canvas(picture).drawRect(0f, 0f, 32f, 64f, Paint().apply { color = if (coloured) Color.RED else Color.BLACK })
        // The `!!` fails the test at once if the save returned no path.
        val path = SaveImageTask.saveImage(SaveImageTask.loacalFolderPath(app), picture)!!
        // The path stays in the Painting and PaintingLocal, but no file is left to decode.
        if (lost) File(path).delete()
        val painting = Painting(1, 0, 1, "", "", path, 2, 0, 0, 0)
        PaintingLocal(++works, painting, 5, 1, false, 5, path, 1, 1, 0, 1, "", "", path, 2, 0, 0, 0).save()
        // A bare activity acting as the caller, only so the intent that FilterActivity.start fires
        // can be read back from its shadow.
        val drawing = Robolectric.buildActivity(Activity::class.java).setup().get()
        FilterActivity.start(drawing, painting)
        // The real FilterActivity is built from the exact intent that start produced, extras
        // included.
        val screen = Robolectric.buildActivity(FilterActivity::class.java, shadowOf(drawing).nextStartedActivity).setup()
        screens += screen
        // A lost work never shows a bitmap, so waiting here would only time out.
        if (!lost) await { shown(screen.get()) != null }
        return screen.get()
    }

    /**
     * Null when the ImageView has no drawable or a drawable that is not a BitmapDrawable. Callers
     * compare the returned Bitmap by identity to see that the picture was replaced.
     */
    private fun shown(activity: Activity) = (activity.findViewById<ImageView>(R.id.imageView).drawable as? BitmapDrawable)?.bitmap

    private fun <T : View> Activity.view(id: Int) = findViewById<T>(id)

    /** Binds row [position] of the list as the list does and clicks its clickable part. */
    private fun clickRow(list: RecyclerView, position: Int, clickable: (View) -> View) {
        // The cast lets createViewHolder and bindViewHolder take the adapter's own holder type.
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The holder is created and bound by hand with view type 0, so the click goes to the
        // listener the adapter sets while binding, whatever the list has laid out.
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, position)
        clickable(holder.itemView).performClick()
    }

    private fun pickAndWait(screen: Activity, position: Int) {
        // The bitmap shown before the pick is kept so the wait can tell when a different Bitmap
        // object appears.
        val before = shown(screen)
        clickRow(screen.view(R.id.recyclerView2), position) { (it as ViewGroup).getChildAt(0) }
        // The check uses `!==`, so a pick that leaves the very same Bitmap in place times out.
        await { shown(screen) !== before }
    }

    /**
     * Checks the untouched work, then each texture from index 1 on, then a return to index 0, then
     * each filter from index 1 on the second tab.
     */
    @Test
    fun filterScreenShowsTheWorkAndAppliesEachTextureAndFilter() {
        val screen = filterScreen(coloured = true)
        val work = shown(screen)!!
        val (w, h) = work.width to work.height
        // At w / 4 = 16 the pixel lies in the red half; at w * 3 / 4 = 48 it lies in the white
        // half.
        assertEquals(Color.RED, work.getPixel(w / 4, h / 2))
        assertEquals(Color.WHITE, work.getPixel(w * 3 / 4, h / 2))

        FilterResource.textureList.forEachIndexed { i, texture ->
            if (i == 0) return@forEachIndexed
            pickAndWait(screen, i)
            // The expected colour is the top-left pixel of the texture's JPEG asset, compared at a
            // single point of the shown picture.
            val colour = BitmapFactory.decodeStream(app.assets.open("resource/streak/${texture.file}.jpg")).getPixel(0, 0)
            // darken: white takes the texture's colour, red keeps the darker of each channel
            assertEquals(texture.file, colour, shown(screen)!!.getPixel(w * 3 / 4, h / 2))
            // Red is (255, 0, 0), and taking the smaller value of each channel against a texture
            // colour (r, g, b) gives (r, 0, 0).
            assertEquals(Color.rgb(Color.red(colour), 0, 0), shown(screen)!!.getPixel(w / 4, h / 2))
        }
        pickAndWait(screen, 0)
        // assertSame demands the very first Bitmap object, not an equal copy.
        assertSame(work, shown(screen))

        // Selecting tab 1 switches recyclerView2 to the filter list, which the item count then
        // confirms.
        screen.view<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val list = screen.view<RecyclerView>(R.id.recyclerView2)
        assertEquals(FilterResource.filterList.size, list.adapter!!.itemCount)
        for (i in 1 until FilterResource.filterList.size) {
            pickAndWait(screen, i)
            val filtered = shown(screen)!!
            assertEquals(w, filtered.width)
            // The message is the filter index, and the left pixel must no longer be the original
            // red.
            assertNotEquals(i.toString(), work.getPixel(w / 4, h / 2), filtered.getPixel(w / 4, h / 2))
        }
        // the last is the grey scale, drawn on the device's canvas: red turns grey
        val grey = shown(screen)!!.getPixel(w / 4, h / 2)
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey))
    }

    @Test
    fun saveWritesAPngAndAddsItToTheGallery() {
        // Storage permission is granted so the save can go ahead instead of stopping at a
        // permission check.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = filterScreen(coloured = true)
        val folder = File(SaveImageTask.loacalFolderPath(app), "colorelax")
        screen.view<TextView>(R.id.button_save).performClick()
        await { ShadowToast.getLatestToast() != null }

        assertEquals(app.getString(R.string.publish_sucess), ShadowToast.getTextOfLatestToast())
        // Sorted by name, the folder must hold exactly two files, and the later one decodes to the
        // shown picture pixel for pixel (sameAs).
        val files = folder.listFiles()!!.sortedBy { it.name }
        assertEquals(2, files.size)
        assertTrue(files[1].inputStream().use { BitmapFactory.decodeStream(it) }.sameAs(shown(screen)))
        val inserts = shadowOf(app.contentResolver).insertStatements
        // single() also fails when there are no inserts or more than one.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.single().uri)
    }

    @Test
    fun aWorkWhoseFileIsLostShowsNothingAndATextureChangesNothing() {
        val screen = filterScreen(coloured = true, lost = true)
        // Texture 1 is picked while the screen has no work bitmap at all.
        clickRow(screen.view(R.id.recyclerView2), 1) { (it as ViewGroup).getChildAt(0) }
        // the tasks run one after another: once a later one has run, the texture is loaded and handed on
        val later = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { later.countDown() }
        later.await()
        // Delivers whatever the finished tasks posted, before checking that the ImageView still
        // has no bitmap.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shown(screen))
    }

    @Test
    fun aSaveThatFailsClosesTheProgressAndSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = filterScreen(coloured = true)
        // a file where the pictures' folder goes: nothing can be written into it
        File(SaveImageTask.loacalFolderPath(app), "colorelax").apply { deleteRecursively(); writeText("") }
        screen.view<TextView>(R.id.button_save).performClick()
        await { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast())
        // The latest dialog must have been dismissed by the time the failure toast is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * Each pair holds a default transformation and one with other settings, both applied to the
     * same blank bitmap. assertNotSame fails if the second load hands back the first result's
     * Bitmap object.
     */
    @Test
    fun aFilterWithOtherSettingsIsWorkedOutAgainNotTakenFromTheCache() {
        val picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        // Glide's submit().get() blocks and must not run on the main thread, so every load runs on
        // this one worker thread.
        val worker = Executors.newSingleThreadExecutor()
        val filtered = { t: BitmapTransformation ->
            worker.submit(Callable { Glide.with(app).asBitmap().load(picture).apply(RequestOptions.bitmapTransform(t)).submit().get() }).get()
        }
        val centre = PointF(0.25f, 0.5f)
        listOf(BulgeDistortionFilterTransformation() to BulgeDistortionFilterTransformation(0.5f, 0.5f, centre),
                PinchDistortionFilterTransformation() to PinchDistortionFilterTransformation(0.5f, 0.5f, centre),
                EmbossFilterTransformation() to EmbossFilterTransformation(4f),
                StretchDistortionFilterTransformation() to StretchDistortionFilterTransformation(centre))
                .forEach { (a, b) -> assertNotSame(a.toString(), filtered(a), filtered(b)) }
    }

    /** The share screen that the filter screen's share action opens, once it lists its platforms. */
    private fun shareScreen(coloured: Boolean): Pair<Activity, Bitmap> {
        val filter = filterScreen(coloured)
        // Fires the toolbar's share item as a tap would, and the next started intent must name
        // ShareActivity.
        filter.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_share, 0)
        val intent = shadowOf(filter).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ShareActivity::class.java, intent).setup()
        screens += screen
        await { screen.get().view<RecyclerView>(R.id.recyclerView).adapter != null }
        // The filter screen's current bitmap is returned so tests can check that the share screen
        // shows that very object.
        return screen.get() to shown(filter)!!
    }

    /**
     * Tapping a platform must hand the composite to Platform as an image share with a file under
     * cacheDir/colorelax. No toast may appear until the pending share is finished with false,
     * which must bring the share_failed toast.
     */
    @Test
    fun shareShowsTheCompositeAndAPlatformTapSharesItAndHearsOnlyWhatTheTestSays() {
        val (screen, composite) = shareScreen(coloured = true)
        assertSame(composite, shown(screen))
        val list = screen.view<RecyclerView>(R.id.recyclerView)
        assertEquals(4, list.adapter!!.itemCount)

        // The whole row is clicked here, not its first child as in the filter list.
        clickRow(list, 0) { it }
        val share = Platform.pendingShare()
        assertEquals(Platform.SHARE_IMAGE, share.shareType)
        assertSame(composite, share.imageData)
        assertTrue(share.imagePath.startsWith(app.cacheDir.path + "/colorelax/") && File(share.imagePath).exists())
        // Idling before the share finishes shows that nothing is toasted early.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())

        Platform.finishPendingShare(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Three cases in turn: no user gives need_login; a user with a black-and-white work gives
     * message_blank_works; a coloured work goes to the server, and the screen then finishes with
     * publish_sucess.
     */
    @Test
    fun publishAsksToLogInRefusesABlankWorkAndUploadsAColouredOne() {
        val (blank, _) = shareScreen(coloured = false)
        blank.view<View>(R.id.button_publish).performClick()
        assertEquals(app.getString(R.string.need_login), ShadowToast.getTextOfLatestToast())

        // Gson fills a UsersBean with only data.auth.uid set.
        Definition.USER_BEAN = Gson().fromJson("""{"data":{"auth":{"uid":"10001"}}}""", UsersBean::class.java)
        blank.view<View>(R.id.button_publish).performClick()
        assertEquals(app.getString(R.string.message_blank_works), ShadowToast.getTextOfLatestToast())

        // The blank screens are closed here, so tearDown's closeScreens only has the coloured one
        // left.
        closeScreens()
        // Port 0 lets the server pick a free port, and its base address goes into the
        // colorelax.server property before NetWorkUtils sets up its request queue again.
        System.setProperty("colorelax.server", GameServer.start(0).base)
        NetWorkUtils.getInstance().initRequestQueue(app)
        val (coloured, _) = shareScreen(coloured = true)
        coloured.view<View>(R.id.button_publish).performClick()
        await { coloured.isFinishing }
        assertEquals(app.getString(R.string.publish_sucess), ShadowToast.getTextOfLatestToast())
    }
}
