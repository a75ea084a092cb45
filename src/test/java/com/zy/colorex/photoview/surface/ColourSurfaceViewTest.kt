/*
 * Tests the colouring view under Robolectric. It drives the view with synthetic touches on a
 * 100x100 line-art picture that a black cross splits into four regions, then reads the view's
 * bitmap back pixel by pixel. setUp sizes the surface, picks colour mode, loads the art and idles
 * the main looper, so the region map is in place before any test taps. The touch helpers turn
 * picture pixels into surface coordinates. The tests cover plain, gradient and texture fills, line
 * strokes, continuous mode across regions, and undo/redo counts, and they also call MapHandle's
 * helpers directly.
 */
package com.zy.colorex.photoview.surface

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.os.Looper
import android.view.MotionEvent
import com.zy.colorex.photoview.draw.DrawCircle
import com.zy.colorex.photoview.nativec.MapHandle
import com.zy.colorex.photoview.surface.IPhotoView.GradualOrientation
import com.zy.colorex.photoview.surface.IPhotoView.PaintingMode
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class ColourSurfaceViewTest {

    /**
     * A new view is built for each test in setUp.
     */
    private lateinit var view: ColourSurfaceView
    /**
     * This is an event clock in milliseconds. touch() moves it forward after every event, so each
     * event has a later time than the one before, and downTime keeps the start time of the current
     * gesture.
     */
    private var time = 0L
    private var downTime = 0L
    private val blue = Color.BLUE

    /** Line art 100x100: white, cut into four regions by a black cross on x and y 49..50. */
    private fun art() = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        // Paint() defaults to an opaque black fill. The right and bottom edges (51) are exclusive,
        // so the bars cover columns and rows 49 and 50.
        Canvas(this).run { drawRect(49f, 0f, 51f, 100f, Paint()); drawRect(0f, 49f, 100f, 51f, Paint()) }
    }

    /**
     * Takes a row-major index (x = i % 100, y = i / 100) and returns its region number, or 0 on
     * the cross. For example, i = 7020 gives x 20, y 70, so 1 + 0 + 2 = 3 (bottom-left).
     */
    private fun region(i: Int) = when {
        i % 100 in 49..50 || i / 100 in 49..50 -> 0
        else -> 1 + (if (i % 100 > 50) 1 else 0) + (if (i / 100 > 50) 2 else 0) // 1 TL, 2 TR, 3 BL, 4 BR
    }

    @Before
    fun setUp() {
        // Runs AsyncTask work inline on the calling thread. Whatever that work posts back to the
        // main looper still waits for idle(), as the new-picture test shows.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        view = ColourSurfaceView(RuntimeEnvironment.getApplication(), null)
        // A 200x300 surface shows the picture at twice its size, 50 px from the top.
        view.surfaceChanged(view.holder, PixelFormat.RGBA_8888, 200, 300)
        view.mode = PaintingMode.Color
        view.setBitmap(art())
        // Delivers the region map computed for the art; taps made before this do nothing.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger event at picture pixel x,y. */
    private fun touch(action: Int, x: Int, y: Int) {
        if (action == MotionEvent.ACTION_DOWN) downTime = time
        // Maps picture pixel (x, y) to surface point (2x, 2y + 50), following the scale and offset
        // set in setUp. For example, (20, 20) becomes (40, 90). The last argument is metaState 0.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x * 2f, y * 2f + 50, 0))
        time += 20
    }

    private fun tap(x: Int, y: Int) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
    }

    /**
     * Needs at least one point, since points[0] is read.
     */
    private fun stroke(vararg points: Pair<Int, Int>) {
        touch(MotionEvent.ACTION_DOWN, points[0].first, points[0].second)
        points.drop(1).forEach { touch(MotionEvent.ACTION_MOVE, it.first, it.second) }
        touch(MotionEvent.ACTION_UP, points.last().first, points.last().second)
    }

    /**
     * Row-major with stride 100, so the indices match region().
     */
    private fun pixels() = IntArray(10000).also { view.bitmap.getPixels(it, 0, 100, 0, 0, 100, 100) }

    private fun px(x: Int, y: Int) = view.bitmap.getPixel(x, y)

    /**
     * Compares each 8-bit channel (blue, green, red, alpha at shifts 0, 8, 16, 24) within 2, which
     * absorbs rounding in blends. For example, an expected 0x80 passes against an actual 0x7F.
     */
    private fun assertNear(expected: Int, actual: Int) {
        for (shift in 0..24 step 8) {
            assertEquals((expected ushr shift and 255).toDouble(), (actual ushr shift and 255).toDouble(), 2.0)
        }
    }

    @Test
    fun tapFillsExactlyTheTappedRegion() {
        view.setColor(Color.RED)
        val before = pixels()
        tap(50, 20) // on the border
        tap(20, -15) // above the picture
        // Neither tap changes a pixel, and checkModify still reports the picture as unmodified.
        assertArrayEquals(before, pixels())
        assertFalse(MapHandle.checkModify(view.bitmap))

        tap(20, 20)
        // Only region 1 turns red; the cross and the other three regions keep their pixels.
        pixels().forEachIndexed { i, c -> assertEquals(if (region(i) == 1) Color.RED else before[i], c) }
        assertTrue(MapHandle.checkModify(view.bitmap))
    }

    @Test
    fun gradientsRunFromStartToEndColourAcrossTheRegion() {
        view.mode = PaintingMode.Gradual
        view.setStartColor(Color.RED)
        view.setEndColor(blue)
        // Tapped at 10,10 in the region 0..48: its farthest edge (or corner) is 38 px away.
        for ((orientation, far, middle) in listOf(
                Triple(GradualOrientation.horizontal, 48 to 40, 29 to 0),
                Triple(GradualOrientation.vertical, 0 to 48, 48 to 29),
                Triple(GradualOrientation.radial, 48 to 48, 29 to 29))) {
            // Each pass taps region 1 again, so every orientation is drawn over the previous
            // gradient. far is where pure blue must land. middle sits halfway between the tap and
            // far, for example x 29, which is 19 of the 38 px, so the channels mix to about 0x80.
            view.orientation = orientation
            tap(10, 10)
            assertEquals(Color.RED, px(10, 10))
            assertEquals(blue, px(far.first, far.second))
            assertNear(0xFF800080.toInt(), px(middle.first, middle.second))
            // The fill stays inside region 1: the cross stays black and region 2 stays white.
            assertEquals(Color.BLACK, px(49, 10))
            assertEquals(Color.WHITE, px(70, 10))
        }
    }

    @Test
    fun textureFillsTheRegionWithItsPixels() {
        view.mode = PaintingMode.Texture
        val before = pixels()
        tap(70, 70) // no texture yet
        // Texture mode with no texture set leaves the picture untouched.
        assertArrayEquals(before, pixels())

        val texture = intArrayOf(Color.RED, Color.GREEN, blue, Color.YELLOW)
        view.setTexture(Bitmap.createBitmap(texture, 2, 2, Bitmap.Config.ARGB_8888))
        tap(70, 70)
        // The texture repeats across picture coordinates at index (y % 2) * 2 + x % 2. For
        // example, i = 7071 gives x 71, y 70, which selects texture[1], green.
        pixels().forEachIndexed { i, c ->
            assertEquals(if (region(i) == 4) texture[i / 100 % 2 * 2 + i % 2] else before[i], c)
        }
    }

    @Test
    fun lineDrawsAStrokeMaskedToItsRegionOrWithContinuousToEveryRegion() {
        view.mode = PaintingMode.Line
        view.setColor(blue)
        view.setAlpha(100)
        view.setRadius(6)
        stroke(10 to 20, 40 to 20, 70 to 20)
        // At alpha 100 the stroke is pure blue. With radius 6 it covers y 22 but not y 25.
        assertEquals(blue, px(25, 20))
        assertEquals(blue, px(25, 22))
        assertEquals(Color.WHITE, px(25, 25))
        assertEquals(Color.BLACK, px(49, 20))
        // The stroke ends in region 2, yet without continuous mode it stays masked to its starting
        // region.
        assertEquals(Color.WHITE, px(60, 20))

        view.setAlpha(50)
        view.setContinuous(true)
        stroke(10 to 80, 40 to 80, 70 to 80)
        // Alpha 50 gives half blue over white, and continuous mode lets the stroke reach region 2.
        // The cross still stays black.
        assertNear(0xFF8080FF.toInt(), px(25, 80))
        assertNear(0xFF8080FF.toInt(), px(60, 80))
        assertEquals(Color.BLACK, px(49, 80))
    }

    @Test
    fun aCircleKeepsTheTransparencySetBeforeItsColour() {
        // Operates a DrawCircle directly on the view's bitmap and its partition map. The alpha is
        // set before the colour, and the result must still be half blue.
        DrawCircle().apply {
            bitmap = view.bitmap
            nativeLayerPointer = MapHandle.partition(view.bitmap, 100, 100)
            clickX = 20
            clickY = 20
            setColorAlpha(50)
            setNewColor(blue)
        }.operate()
        assertNear(0xFF8080FF.toInt(), px(20, 20))
    }

    @Test
    fun aNewPictureIsFilledByItsOwnRegionsOnceTheyAreKnown() {
        view.setColor(Color.RED)
        view.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        tap(20, 20) // its regions are not known yet: nothing
        // The new all-white picture is one region, but its map is not delivered until idle().
        assertArrayEquals(IntArray(10000) { Color.WHITE }, pixels())
        shadowOf(Looper.getMainLooper()).idle()
        tap(20, 20)
        assertArrayEquals(IntArray(10000) { Color.RED }, pixels())
    }

    @Test
    fun aSurfaceDestroyedRightAfterItsCreationStopsQuietly() {
        // Passes only if creating and then immediately destroying the surface returns without
        // throwing.
        view.surfaceCreated(view.holder)
        view.surfaceDestroyed(view.holder)
    }

    @Test
    fun continuousFillsEveryRegionTheFingerCrossesAndUndoesAtOnce() {
        val before = pixels()
        view.setContinuous(true)
        view.setColor(Color.GREEN)
        view.setStartColor(Color.GREEN)
        view.setEndColor(Color.GREEN)
        view.orientation = GradualOrientation.horizontal
        view.setTexture(Bitmap.createBitmap(intArrayOf(Color.GREEN), 1, 1, Bitmap.Config.ARGB_8888))
        // Every mode is set up to paint solid green, so all three leave the same result. The
        // stroke runs from (10,10) to (70,10) to (70,70), crossing regions 1, 2 and 4 but not 3. A
        // single undo restores everything, so the whole stroke is one undo step.
        for (mode in listOf(PaintingMode.Color, PaintingMode.Gradual, PaintingMode.Texture)) {
            view.mode = mode
            stroke(10 to 10, 30 to 10, 70 to 10, 70 to 70)
            pixels().forEachIndexed { i, c -> assertEquals(if (region(i) in listOf(1, 2, 4)) Color.GREEN else before[i], c) }
            view.undo()
            assertArrayEquals(before, pixels())
        }
    }

    @Test
    fun undoAndRedoRestoreTheExactPixelsAndReportTheirCounts() {
        // Starts at -1 so the asserts show that the listeners were called. Trace: after two taps
        // undos is 2; undo gives 1/1; redo gives 2/0; two undos give 0/2; a new tap gives 1/0.
        var undos = -1
        var redos = -1
        view.setOnUndoListener { undos = it }
        view.setOnRedoListener { redos = it }
        val start = pixels()
        view.setColor(Color.RED)
        tap(20, 20)
        val first = pixels()
        view.setColor(blue)
        tap(70, 70)
        val second = pixels()
        assertEquals(2, undos)

        view.undo()
        assertArrayEquals(first, pixels())
        assertEquals(1 to 1, undos to redos)
        view.redo()
        assertArrayEquals(second, pixels())
        assertEquals(2 to 0, undos to redos)
        view.undo()
        view.undo()
        assertArrayEquals(start, pixels())
        assertEquals(0 to 2, undos to redos)
        tap(20, 20) // new paint: nothing left to redo
        val fresh = pixels()
        assertEquals(1 to 0, undos to redos)
        view.redo()
        // The new tap cleared the redo history, so redo leaves the pixels as they are.
        assertArrayEquals(fresh, pixels())
    }

    @Test
    fun translatePutsThePaintingOnWhite() {
        val painting = Bitmap.createBitmap(intArrayOf(Color.TRANSPARENT, Color.RED), 2, 1, Bitmap.Config.ARGB_8888)
            .copy(Bitmap.Config.ARGB_8888, true)
        MapHandle.translate(painting)
        assertEquals(Color.WHITE, painting.getPixel(0, 0))
        assertEquals(Color.RED, painting.getPixel(1, 0))
    }
}
