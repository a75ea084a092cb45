/*
 * Tests the older drawing engine directly on a 60x40 bitmap that a black bar at columns 29-30
 * splits into a left and a right region. BitmapLayerMapping labels each pixel with its region
 * number (0 on the bar), and BitmapMappingLayer must produce the same labels. Those labels are
 * then passed to DrawColor, DrawGradual, DrawImage and DrawLine, and each fill must change only
 * the tapped region. Fills are checked both on a Bitmap and on a raw pixel array given with its
 * width, height and tap point.
 */
package uk.co.senab.photoview.draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPausedAsyncTask
import uk.co.senab.photoview.ColourImageView

@RunWith(RobolectricTestRunner::class)
class DrawOperateTest {

    /** Line art 60x40: white, cut into two regions by a black bar on x 29..30. */
    private val art = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        Canvas(this).drawRect(29f, 0f, 31f, 40f, Paint())
    }

    private fun pixels(bitmap: Bitmap = art) = IntArray(2400).also { bitmap.getPixels(it, 0, 60, 0, 0, 60, 40) }

    /** Each pixel of the right region as given, the others as before. */
    private fun assertRightRegion(expected: (Int) -> Int, actual: IntArray) {
        // The right region is columns 31..59, that is i % 60 > 30.
        val before = pixels()
        actual.forEachIndexed { i, c -> assertEquals(if (i % 60 > 30) expected(i) else before[i], c) }
    }

    @Test
    fun oldEngineLabelsRegionsAndFillsTheTappedOneWithColourGradientOrTexture() {
        val layers = BitmapLayerMapping().apply { fillLayerList(art) }.layerList
        val (left, right) = layers[0] to layers[59]
        // Both labels must be positive and distinct, while the bar is labelled 0.
        assertTrue(left > 0 && right > 0 && left != right)
        assertArrayEquals(IntArray(2400) { when (it % 60) { in 0..28 -> left; 29, 30 -> 0; else -> right } }, layers)
        val kotlinLayers = BitmapMappingLayer().apply { fillLayerList(art) }
        // The Kotlin mapping must give identical labels and count exactly two regions.
        assertArrayEquals(layers, kotlinLayers.getLayerArray())
        assertEquals(2, kotlinLayers.getLayerNumber())

        val color = DrawColor().apply { setNewColor(Color.RED) }
        val filled = art.copy(Bitmap.Config.ARGB_8888, true)
        color.fill(filled, 45, 20, layers)
        assertRightRegion({ Color.RED }, pixels(filled))
        val array = pixels()
        // The array form takes the tapped pixel's colour as its second argument and must match the
        // bitmap form.
        color.fill(array, array[20 * 60 + 45], 60, 40, 45, 20, layers)
        assertArrayEquals(pixels(filled), array)
        // Tapping the bar at x 29 changes nothing.
        color.fill(array, Color.BLACK, 60, 40, 29, 20, layers) // on the border: nothing
        assertArrayEquals(pixels(filled), array)

        val gradual = DrawGradual().apply {
            setModel(ColourImageView.Model.HORIZONTAL_GRADUAL_COLOR)
            setStartColor(Color.RED)
            setEndColor(Color.BLUE)
        }
        val shaded = pixels()
        // The tap is at (40, 20), in the white right region.
        gradual.fill(shaded, Color.WHITE, 60, 40, 40, 20, layers)
        // tapped at x 40 of 31..59: red there, blue 19 px away at x 59, 9/19 of the way at x 31
        assertRightRegion({ i -> mapOf(40 to Color.RED, 59 to Color.BLUE, 31 to 0xFF860079.toInt())[i % 60] ?: shaded[i] }, shaded)
        gradual.setModel(ColourImageView.Model.VERTICAL_GRADUAL_COLOR)
        val painted = art.copy(Bitmap.Config.ARGB_8888, true)
        gradual.fill(painted, 45, 20, layers)
        // the bitmap path, tapped at y 20 of 0..39: red there, each row one colour up to the last column,
        // row 39 as row 0, nearly blue
        val rows = pixels(painted)
        // The pixel expected at row y is column 45 of row 39 − y, so each row has one colour
        // across the region and the pattern mirrors top to bottom.
        assertRightRegion({ i -> rows[(39 - i / 60) * 60 + 45] }, rows)
        assertTrue(Color.red(rows[20 * 60 + 59]) > 240 && Color.blue(rows[39 * 60 + 59]) > 240)

        // Runs DrawImage's AsyncTask work inline, so the fill is finished before the assertion.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // Builds w*h pixels row-major, with red = index % 256 and green = index / 256. For
        // example, index 300 gives rgb(44, 1, 7).
        val texture = { w: Int, h: Int -> IntArray(w * h) { Color.rgb(it % 256, it / 256, 7) } }
        val textured = pixels()
        DrawImage().apply { setLoadImagePixels(texture) }.fill(textured, Color.WHITE, 60, 40, 45, 20, layers)
        val expected = texture(60, 40)
        // The texture is generated at the full 60x40, so each right-region pixel takes the texture
        // pixel at its own index.
        assertRightRegion({ i -> expected[i] }, textured)
    }

    @Test
    fun radialGradientFillsASinglePixelRegion() {
        // The white centre is a region of one pixel, and the tap at (1, 1) lands on it.
        val dot = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK); setPixel(1, 1, Color.WHITE) }
        val layers = BitmapLayerMapping().apply { fillLayerList(dot) }.layerList
        DrawGradual().apply {
            setModel(ColourImageView.Model.RADIAL_GRADUAL_COLOR)
            setStartColor(Color.RED)
            setEndColor(Color.BLUE)
        }.fill(dot, 1, 1, layers)
        // its centre 0.7 px from the tap: 0.7 of the way from red to blue
        assertEquals(0xFF4B00B4.toInt(), dot.getPixel(1, 1))
    }

    @Test
    fun aLineKeepsTheTransparencySetBeforeItsColour() {
        val layers = BitmapLayerMapping().apply { fillLayerList(art) }.layerList
        var result: Bitmap? = null
        DrawLine().apply {
            setBitmap(art)
            setColorAlpha(50)
            setNewColor(Color.BLUE)
            setFirstPointListener {}
            setFinishListener { result = it }
            // result is set only by the finish listener. The !! below therefore depends on
            // drawLine finishing the line once setDrawFinish(true) has been called.
            initDraw(45, 20, layers)
            setDrawFinish(true)
            drawLine(45, 20, layers)
        }
        assertEquals(0xFF8080FF.toInt(), result!!.getPixel(45, 20))
    }
}
