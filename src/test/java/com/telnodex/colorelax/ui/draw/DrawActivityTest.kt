/*
 * Tests the drawing screen on the house picture from GameServer: filling a region, undo and redo,
 * line and gradient modes, palettes, the colour picker, saving, a picture that fails to decode,
 * and the colour-list bindings. AsyncTasks run on one single-thread executor. drain queues an
 * empty task behind them and waits for it, so every earlier task is done, then runs the main
 * looper for 500 ms so their results post. Touches are fractions of a 200×200 surface and pixel
 * reads are fractions of the bitmap, so DX, DY and SKY name places in the picture whatever its
 * size. open builds a blank Activity, calls DrawActivity.start as the album would, and starts the
 * screen from the intent it left.
 */
package com.telnodex.colorelax.ui.draw

import android.app.Activity
import android.databinding.DataBindingUtil
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.telnodex.colorelax.R
import com.telnodex.colorelax.databinding.ItemColorBinding
import com.telnodex.colorelax.databinding.ItemColorListBinding
import com.telnodex.colorelax.databinding.ItemColorSchemeBinding
import com.telnodex.colorelax.databinding.ItemColorTypeBinding
import com.telnodex.colorelax.model.ColorItem
import com.telnodex.colorelax.model.ColorScheme
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal
import com.telnodex.colorelax.ui.CustomBindingAdapter
import com.telnodex.colorelax.ui.share.FilterActivity
import com.telnodex.colorelax.utils.EncryptoImage
import com.zy.colorex.photoview.surface.ColourSurfaceView
import com.zy.colorex.photoview.surface.IPhotoView.GradualOrientation
import com.zy.colorex.photoview.surface.IPhotoView.PaintingMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.litepal.crud.DataSupport
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import standin.GameServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class DrawActivityTest {

    companion object {
        /**
         * Created on first use with 0 as its port, and shared by every test in the class.
         */
        private val server by lazy { GameServer.start(0) }
        // picture fractions: inside the house's door, and the sky
        private const val DX = 0.5f
        private const val DY = 0.78f
        private const val SKY = 0.04f
        /**
         * The colour that cell 3 of the first colour page fills with, as the tests assert.
         */
        private const val ORANGE = 0xFFFF9800.toInt()
    }

    /** The app's async tasks, one after another, so that a task queued behind them tells when they are done. */
    private val background = Executors.newSingleThreadExecutor()
    private lateinit var controller: ActivityController<DrawActivity>
    private lateinit var activity: DrawActivity
    private lateinit var view: ColourSurfaceView
    /**
     * Event time for synthetic touches. It grows by 20 ms per event, so the events of one gesture
     * are in order.
     */
    private var time = 0L

    @Before
    fun setUp() {
        // The database must be ready before the screen or a test reads or writes LitePal rows.
        LitePal.initialize(RuntimeEnvironment.getApplication())
        // Sends every AsyncTask to the one executor, which drain relies on.
        ShadowPausedAsyncTask.overrideExecutor(background)
    }

    @After
    fun tearDown() {
        // Some tests never open the drawing screen, so the controller may be unset.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        Glide.tearDown()
    }

    private fun until(what: () -> Boolean) {
        // Up to 1000 rounds of idling the looper, checking and sleeping 10 ms, about ten seconds,
        // then the test fails. Idling first makes results posted to the main thread visible to the
        // check.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun drain() {
        // The empty task runs only after every task queued before it on the single thread.
        background.submit {}.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** Opens the stand-in server's house as the album does, with DrawActivity.start. */
    private fun open() {
        val album = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The final true goes to DrawActivity.start as the album passes it.
        DrawActivity.start(album, Painting(1, 0, 1, "${server.base}/enc/house_t.png", "${server.base}/enc/house.png", "", 1, 0, 0, 1), true)
        controller = Robolectric.buildActivity(DrawActivity::class.java, shadowOf(album).nextStartedActivity).setup()
        activity = controller.get()
        view = activity.findViewById(R.id.colour_image_view)!!
        until { view.bitmap != null }
        // Lets the work queued while loading finish before the surface gets its size.
        drain()
        view.surfaceChanged(view.holder, 0, 200, 200) // the square picture fills it
    }

    private fun <T : View> find(id: Int) = activity.findViewById<T>(id)!!

    private fun rows(list: ViewGroup) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun touch(action: Int, fx: Float, fy: Float) {
        // Down time 0 and event time from time. Fractions are scaled by 200 to match the surface
        // size, so DX, DY give x 100, y 156.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, fx * 200, fy * 200, 0))
        time += 20
    }

    private fun tap(fx: Float, fy: Float) {
        touch(MotionEvent.ACTION_DOWN, fx, fy)
        touch(MotionEvent.ACTION_UP, fx, fy)
    }

    /**
     * Fractions of the bitmap's own size. For example, on a 400 px wide bitmap DX reads column
     * 200.
     */
    private fun px(fx: Float, fy: Float) = view.bitmap.getPixel((fx * view.bitmap.width).toInt(), (fy * view.bitmap.height).toInt())

    private fun decode(path: String) = File(path).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** Colour cell i of the first colour page, once its swatch shows. */
    private fun cell(i: Int): View {
        val list = find<RecyclerView>(R.id.list_color)
        until { list.childCount > 0 }
        // The first row of the colour pages holds nine icons, so i must be 0 to 8.
        val icon = DataBindingUtil.getBinding<ItemColorBinding>(list.getChildAt(0))!!.run {
            listOf(itemIcon0, itemIcon1, itemIcon2, itemIcon3, itemIcon4, itemIcon5, itemIcon6, itemIcon7, itemIcon8)[i]
        }
        // The swatch shows once its icon has a BitmapDrawable. The click goes to the icon's parent
        // cell.
        until { icon.drawable is BitmapDrawable }
        return icon.parent as View
    }

    private fun chooser(): View {
        find<View>(R.id.btn_palette).performClick()
        // Runs the fragment transaction the palette button started, so the chooser fragment can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_draw)!!
        return fragment.childFragmentManager.findFragmentByTag("SchemeChooseFragment")!!.view!!
    }

    /** Picks a palette in the chooser by the name its row shows. */
    private fun choosePalette(name: String) {
        val list = chooser().findViewById<RecyclerView>(R.id.list)
        until { list.childCount > 0 }
        // first throws if no row shows that name.
        rows(list).first { DataBindingUtil.getBinding<ItemColorTypeBinding>(it)!!.textView.text == name }.performClick()
        drain()
    }

    @Test
    fun thePictureShowsAndACellThenARegionFillsWithUndoAndRedo() {
        open()
        assertTrue(DrawActivity.adState)
        // Before any fill the door is white, and some pixel in the middle column has red below 64,
        // a dark outline.
        assertEquals(Color.WHITE, px(DX, DY))
        assertTrue((0 until view.bitmap.height).any { Color.red(view.bitmap.getPixel(view.bitmap.width / 2, it)) < 64 })
        val undo = find<View>(R.id.btn_undo)
        val redo = find<View>(R.id.btn_redo)
        // Nothing to undo yet.
        assertFalse(undo.isEnabled)

        cell(3).performClick()
        tap(DX, DY)
        assertEquals(ORANGE, px(DX, DY))
        assertEquals(Color.WHITE, px(SKY, SKY))
        // The fill stays inside the door's region, and undo becomes available while redo does not.
        assertTrue(undo.isEnabled && !redo.isEnabled)
        undo.performClick()
        assertEquals(Color.WHITE, px(DX, DY))
        assertTrue(redo.isEnabled && !undo.isEnabled)
        redo.performClick()
        assertEquals(ORANGE, px(DX, DY))

        // the scheme strip names its schemes; a click turns the colour pages
        rows(find<RecyclerView>(R.id.list_color_scheme)).first { DataBindingUtil.getBinding<ItemColorSchemeBinding>(it)!!.textView2.text == "Cool" }.performClick()
        // Two seconds of looper time let the colour pages scroll to the chosen scheme, page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val pages = find<RecyclerView>(R.id.list_color)
        assertEquals(1, pages.getChildAdapterPosition(pages.getChildAt(0)))
    }

    @Test
    fun pencilSwitchesToLineWithTheBarsAndCyclesGradients() {
        open()
        val pencil = find<View>(R.id.btn_pencil)
        // The first click switches to Line mode and shows the opacity and breadth bars.
        pencil.performClick()
        drain()
        assertEquals(PaintingMode.Line, view.mode)
        assertEquals(View.VISIBLE, find<View>(R.id.line_setting).visibility)
        find<SeekBar>(R.id.opacity).progress = 50
        find<SeekBar>(R.id.breadth).progress = 6
        // A stroke at touch y 20 from x 10 to 60, with a move at x 40.
        touch(MotionEvent.ACTION_DOWN, 0.05f, 0.1f)
        touch(MotionEvent.ACTION_MOVE, 0.2f, 0.1f)
        touch(MotionEvent.ACTION_UP, 0.3f, 0.1f)
        // the first colour, red, at half opacity on white, within the width only
        val line = px(0.15f, 0.1f)
        // Red, green and blue are taken by shifting 16, 8 and 0 bits, and each must match within
        // 3.
        listOf(0xF9, 0xA1, 0x9A).forEachIndexed { i, c -> assertEquals(c.toDouble(), (line shr (16 - 8 * i) and 255).toDouble(), 3.0) }
        // Eight touch pixels below the stroke stay white.
        assertEquals(Color.WHITE, px(0.15f, 0.14f))
        // A second click leaves Line mode for plain colour fills.
        pencil.performClick()
        assertEquals(PaintingMode.Color, view.mode)
        assertEquals(View.GONE, find<View>(R.id.line_setting).visibility)

        choosePalette("Gradients")
        // A gradient palette switches to Gradual mode, starting radial.
        assertEquals(PaintingMode.Gradual to GradualOrientation.radial, view.mode to view.orientation)
        // Taps again on every round until the filled pixel has that colour.
        until { tap(DX, DY); px(DX, DY) == 0xFFE53935.toInt() } // the first gradient's centre colour
        // Each pencil click moves the orientation on: vertical, horizontal, radial.
        for (orientation in listOf(GradualOrientation.vertical, GradualOrientation.horizontal, GradualOrientation.radial)) {
            pencil.performClick()
            assertEquals(PaintingMode.Gradual to orientation, view.mode to view.orientation)
        }

        choosePalette("Textures")
        // Textures hide the pencil, so no mode can be cycled.
        assertEquals(View.GONE, pencil.visibility)
        until { tap(SKY, SKY); px(SKY, SKY) != Color.WHITE }
    }

    @Test
    fun recentColoursAndTheColourPickerReachTheScreen() {
        open()
        // Filling once with cell 3 puts orange among the recent colours.
        cell(3).performClick()
        choosePalette("My colours")
        // In My colours, cell 0 opens the colour picker dialog.
        cell(0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<SeekBar>(R.id.hue).progress = 120
        dialog.findViewById<Button>(R.id.button_ok).performClick()
        // Hue 120 is stored on the custom1 item as "ff00ff00".
        assertEquals("ff00ff00", ColorItem.findFirst(0, "custom1")!!.color)
        cell(0).performClick()
        tap(DX, DY)
        assertEquals(Color.GREEN, px(DX, DY))

        // recent colours: green, then the orange of the pure colours
        chooser().findViewById<View>(R.id.color_item_1).performClick()
        drain()
        // Choosing a recent colour returns to plain colour mode.
        assertEquals(PaintingMode.Color, view.mode)
        tap(SKY, SKY)
        assertEquals(ORANGE, px(SKY, SKY))
    }

    @Test
    fun saveRecordsTheWorkAndOpensTheFilterAndLeavingWithStrokesSaves() {
        open()
        // One fill with the default colour gives the save something to write.
        tap(DX, DY)
        // The save item of the toolbar menu, fired as a tap on it would.
        find<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        drain()
        val filter = shadowOf(activity).nextStartedActivity
        assertEquals(FilterActivity::class.java.name, filter.component!!.className)
        val saved = (filter.getSerializableExtra(FilterActivity.EXTRA_PAINTING) as Painting).fullimgLocal
        // Reads the saved file at the door's height, 78% down the middle column.
        assertEquals(0xFFF44336.toInt(), decode(saved).run { getPixel(width / 2, height * 78 / 100) })
        // The PaintingLocal row points at the same file.
        assertEquals(saved, DataSupport.where().findFirst(PaintingLocal::class.java).localPath)

        // the crash save writes the work at once and moves the record, and its painting, to it
        val updated = mutableListOf<PaintingLocal>()
        // Collects every LocalPaintingMessage posted while it is registered.
        val listener = object { @Subscribe fun on(m: PaintingLocal.LocalPaintingMessage) { updated += m.paintingLocal } }
        EventBus.getDefault().register(listener)
        // Runs at once, so the subscriber is unregistered straight after.
        val kept = activity.saveCurrentPainting()!!.fullimgLocal
        EventBus.getDefault().unregister(listener)
        // Exactly one message was posted, carrying the new path.
        assertEquals(kept, updated.single().painting.fullimgLocal)
        assertEquals(kept, DataSupport.where().findFirst(PaintingLocal::class.java).localPath)
        assertEquals(0xFFF44336.toInt(), decode(kept).run { getPixel(width / 2, height * 78 / 100) })

        // Another fill marks the screen as changed, so leaving it saves again.
        tap(SKY, SKY)
        // The toolbar's only ImageButton is its navigation button.
        rows(find<Toolbar>(R.id.toolbar)).first { it is ImageButton }.performClick()
        drain()
        assertTrue(activity.isFinishing && !activity.mIsDrawing)
        val local = DataSupport.where().findFirst(PaintingLocal::class.java)
        // Leaving wrote a new file and moved the row to it. Pixel (2, 2) lies in the sky that was
        // just filled.
        assertNotEquals(kept, local.localPath)
        assertEquals(0xFFF44336.toInt(), decode(local.localPath).getPixel(2, 2))
    }

    @Test
    fun aPictureWhoseServerCopyDoesNotDecodeIsFetchedOnce() {
        // on the server, sent as the app sends an avatar: a file that decrypts but is no picture
        val broken = File(RuntimeEnvironment.getApplication().cacheDir, "broken").apply { writeText("not a picture") }
        // Encrypts the file in place: source and target are the same path.
        EncryptoImage.encryptoImage(broken.path, broken.path)
        val post = URL("${server.base}/api/user/avatar").openConnection() as HttpURLConnection
        post.doOutput = true
        // The body is JSON with the uid and the encrypted bytes in Base64.
        post.outputStream.use { it.write("""{"uid":"10001","avatar":"${Base64.getEncoder().encodeToString(broken.readBytes())}"}""".toByteArray()) }
        // The first http URL in the reply is used as the picture's full image.
        val fullimg = Regex("http[^\"]+").find(post.inputStream.reader().readText())!!.value
        var loads = 0
        // Counts every AsyncTask run and still hands it to the single thread, so drain keeps
        // working.
        ShadowPausedAsyncTask.overrideExecutor { loads++; background.execute(it) }
        val album = Robolectric.buildActivity(Activity::class.java).setup().get()
        DrawActivity.start(album, Painting(1, 0, 1, "", fullimg, "", 1, 0, 0, 1), true)
        controller = Robolectric.buildActivity(DrawActivity::class.java, shadowOf(album).nextStartedActivity).setup()
        until { loads > 0 }
        // Thirty rounds of drain give any retry room to be queued. The count must stay 1.
        repeat(30) { drain(); Thread.sleep(10) }
        assertEquals(1, loads)
    }

    @Test
    fun schemeSwatchesOfAnEmptyOrShortHexColourListLoad() {
        // There are no asserts: the test passes if no call throws for an empty list or a
        // three-digit hex string.
        val image = ImageView(Robolectric.buildActivity(Activity::class.java).setup().get())
        CustomBindingAdapter.loadColorResource(image, ColorScheme("pure9", "", "", false, arrayListOf(), listOf()))
        CustomBindingAdapter.loadColorResource(image, ColorScheme("pure9", "", "", false, arrayListOf("abc"), listOf()))
        CustomBindingAdapter.loadColorResourceRect(image, ColorScheme("pure9", "", "", false, arrayListOf("abc"), listOf()))
    }

    @Test
    fun colourListRowsShowTheCheckAndMoveItToTheClickedColour() {
        val list = RecyclerView(Robolectric.buildActivity(Activity::class.java).setup().get())
        (list.context as Activity).setContentView(list)
        CustomBindingAdapter.loadAdapterData(list, ColorScheme("pure9", "", "", false, arrayListOf("ff0000", "00ff00"), listOf()))
        val adapter = list.adapter as ItemColorListAdapter
        // The check is set before the rows are bound, so the first row shows it.
        adapter.items[0].checked = true
        until { list.childCount == 2 }
        val bindings = rows(list).map { DataBindingUtil.getBinding<ItemColorListBinding>(it)!! }
        assertEquals(listOf(View.VISIBLE, View.GONE), bindings.map { it.imageColorCheckedState.visibility })
        until { bindings[1].imageView.drawable is BitmapDrawable }
        // Clicking the second row moves the check to it, leaving exactly one item checked.
        bindings[1].root.performClick()
        assertEquals(listOf(false, true), adapter.items.map { it.checked })
        // The adapter is on the default EventBus. Unregistering it keeps it from receiving events
        // in later tests.
        EventBus.getDefault().unregister(adapter)
    }
}
