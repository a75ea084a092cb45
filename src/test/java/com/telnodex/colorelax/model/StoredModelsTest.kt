/*
 * Checks the stored models against a LitePal database that is initialized before each test under
 * Robolectric. The latest painting is read back and then cleared, a color item is updated in place
 * rather than added, and a local painting keeps its linked painting and is deleted by path.
 */
package com.telnodex.colorelax.model

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.litepal.crud.DataSupport
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoredModelsTest {
    private val painting = Painting(7, 0, 3, "t.png", "f.png", "/sdcard/7.png", 2, 1, 0, 4)

    @Before
    fun openDatabase() = LitePal.initialize(RuntimeEnvironment.getApplication())

    @Test
    fun latelyPaintingIsReadBackAndClearedAsync() {
        LatelyOperatePainting.save(painting.copy(imgid = 6))
        // The pause keeps the two saves apart in time, and query must return the one saved last.
        Thread.sleep(2)
        LatelyOperatePainting.save(painting)
        assertEquals(painting, LatelyOperatePainting.query())

        LatelyOperatePainting.clearDb()
        // clearDb finishes off the calling thread, so the test polls the row count, then idles the
        // main looper before reading.
        while (DataSupport.count(LatelyOperatePainting::class.java) > 0) Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(LatelyOperatePainting.query())
    }

    @Test
    fun colorItemIsUpdatedInPlaceByPositionAndParent() {
        // Both saves share position 2 and the parent name with its quote, so the second must
        // overwrite the first and leave one row.
        ColorItem.saveToDb(ColorItem("#ff0000", "custom'1", 2))
        ColorItem.saveToDb(ColorItem("#00ff00", "custom'1", 2, true))
        assertEquals(ColorItem("#00ff00", "custom'1", 2, true), ColorItem.findFirst(2, "custom'1"))
        assertEquals(1, DataSupport.count(ColorItem::class.java))
    }

    @Test
    fun localPaintingKeepsItsPaintingAndIsDeletedByPath() {
        painting.save()
        val local = PaintingLocal(1, painting, 10, 1, false, 10, painting.fullimgLocal, 7, 7, 0, 3,
                "t.png", "f.png", painting.fullimgLocal, 2, 0, 0, 4)
        local.save()
        val found = DataSupport.where("localPath = ?", painting.fullimgLocal).find(PaintingLocal::class.java, true)
        assertEquals(listOf(local), found)

        PaintingLocal.delete(painting)
        assertEquals(0, DataSupport.count(PaintingLocal::class.java))
    }
}
