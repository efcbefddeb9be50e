/*
 * Robolectric tests that fix the menu's rules: how a picked photo is scaled, where Play crops its
 * square, how dragging moves the crop square in PhotoView, how the background choice is stored,
 * how the preference helpers behave, and what the grid shows for saved games. Each test builds its
 * own objects on the shared application context. Managers are recreated after writing, so the
 * assertions check what was actually persisted in preferences.
 */
package com.cat.jigsaw

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import com.cat.jigsaw.enums.Background
import com.cat.jigsaw.managers.BackManager
import com.cat.jigsaw.managers.SavedGamesManager
import com.cat.jigsaw.views.Flag
import com.cat.jigsaw.views.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MenuRulesTest {

    private val context = RuntimeEnvironment.getApplication()

    /** A bitmap whose every pixel tells its own column and row. */
    private fun numberedBitmap(width: Int, height: Int) = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
        // Color.rgb(x, y, 0) lets a pixel read after a crop tell its source column and row, which
        // works only while both sides stay at most 256.
        for (x in 0 until width) for (y in 0 until height) setPixel(x, y, Color.rgb(x, y, 0))
    }

    @Test
    fun chosenPhotoIsScaledSoItsShortSideIs512() {
        val activity = startApp()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.tap(R.id.buttonYourPhoto)
        activity.tap(R.id.buttonStartGallery)
        // The single gallery pick intent is captured once and answered three times below.
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        val sizes = listOf(300 to 400, 1000 to 600, 700 to 700).map { (width, height) ->
            val photo = Uri.fromFile(pngFile(width, height, File(activity.filesDir, "${width}x$height.png")))
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(photo))
            activity.photoBitmap.width to activity.photoBitmap.height
        }
        // The short side becomes 512 and the long side scales by the same factor, truncated: 400 *
        // 512 / 300 = 682.67 gives 682, and 1000 * 512 / 600 = 853.3 gives 853.
        assertEquals(listOf(512 to 682, 853 to 512, 512 to 512), sizes)
    }

    @Test
    fun playCropsTheSquareAtTheOffsetAlongTheLongSideOnly() {
        val activity = startApp()
        activity.param.photoPuzzle = true
        activity.photoBitmap = numberedBitmap(4, 8)
        // The expected pixels match an offset of 6 / 2 = 3 rows here and 1 / 0.5 = 2 columns
        // below, while the 30 across the short side has no effect.
        activity.onButtonStartPhotoMenu(Flag.VERTICAL, 30f, 6f, 2f)
        assertEquals(listOf(4, 4, Color.rgb(0, 3, 0), Color.rgb(3, 6, 0)), activity.param.bitmap.run {
            listOf(width, height, getPixel(0, 0), getPixel(3, 3))
        })
        activity.photoBitmap = numberedBitmap(8, 4)
        activity.onButtonStartPhotoMenu(Flag.HORIZONTAL, 1f, 30f, 0.5f)
        assertEquals(listOf(4, 4, Color.rgb(2, 0, 0), Color.rgb(5, 3, 0)), activity.param.bitmap.run {
            listOf(width, height, getPixel(0, 0), getPixel(3, 3))
        })
    }

    @Test
    fun dragMovesCropSquareByEachMoveAlongLongSideAndStopsAtPhotoEdges() {
        val view = PhotoView(context, Robolectric.buildAttributeSet().build())
        val rectangle = view.photoRectangle
        fun touch(action: Int, x: Float, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        view.setBitmap(Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888))
        touch(MotionEvent.ACTION_DOWN, 0f, 0f)
        val positions = listOf(40f to -10f, 40f to 90f, 40f to 300f).map { (x, y) ->
            touch(MotionEvent.ACTION_MOVE, x, y)
            rectangle.dx to rectangle.dy
        }
        // Each move adds its delta from the previous touch. The move to -10 clamps to 0, -10 to 90
        // adds 100, and 90 to 300 would reach 310 but stops at 125. With no x movement afterwards,
        // dx stays 63.
        assertEquals(listOf(63f to 0f, 63f to 100f, 63f to 125f), positions)
        view.setBitmap(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888))
        // A landscape bitmap flips the flag and swaps the axes, so the cross offset 63 moves to dy
        // and dx resets to 0.
        assertEquals(Flag.HORIZONTAL to (0f to 63f), rectangle.flag to (rectangle.dx to rectangle.dy))
        touch(MotionEvent.ACTION_DOWN, 100f, 0f)
        touch(MotionEvent.ACTION_MOVE, 50f, 40f)
        // The move from 100 to 50 is -50, which clamps at 0.
        assertEquals(0f to 63f, rectangle.dx to rectangle.dy)
        touch(MotionEvent.ACTION_MOVE, 400f, 40f)
        assertEquals(125f to 63f, rectangle.dx to rectangle.dy)
    }

    @Test
    fun chosenBackgroundIsKeptAndAnUnknownOneFallsBackToTheFirst() {
        BackManager(context).currentBack = Background.BACKGROUND7
        assertEquals(Background.BACKGROUND7, BackManager(context).currentBack)
        // A stored index with no matching Background falls back to BACKGROUND0.
        context.putPref("backSavedKey", 99)
        assertEquals(Background.BACKGROUND0, BackManager(context).currentBack)
    }

    @Test
    fun preferenceHelpersKeepEachSupportedTypeAndSkipOthers() {
        context.putPref("boolean", true)
        context.putPref("int", 7)
        context.putPref("string", "text")
        context.putPref("float", 1.5f)
        context.putPref("long", 5L)
        assertEquals(listOf(true, 7, "text", 1.5f, 9L), listOf(context.getPref("boolean", false),
            context.getPref("int", 0), context.getPref("string", ""), context.getPref("float", 0f), context.getPref("long", 9L)))
        // Longs are not stored, so the read above returns its default of 9L and the key is absent
        // from the full map.
        assertFalse(context.getPref().contains("long"))
        context.removePref("string")
        assertEquals("gone", context.getPref("string", "gone"))

        context.saveListPref("list", listOf("a", "b", "c"))
        // A second save replaces the list rather than appending to it.
        context.saveListPref("list", listOf("d"))
        assertEquals(listOf("d"), context.getListPref("list"))
        assertEquals(listOf<String>(), context.getListPref("none"))
    }

    @Test
    fun gridShowsLargestSavedSizeForExactlyItsPicture() {
        val manager = SavedGamesManager(context)
        listOf("PICTURES/1/MEDIUM/3" to 20, "PICTURES/1/HARD/5" to 45, "PICTURES/11/EASY/4" to 70).forEach { (key, percent) ->
            manager.addKey(key)
            manager.addPercent(key, percent)
        }
        val reloaded = SavedGamesManager(context)
        // Picture 1 shows its larger saved size with that save's percent. Key 11 is not counted
        // for picture 1, and picture 2 has no save, so it gets empty strings.
        assertEquals(listOf("5x5" to "45%", "4x4" to "70%", "" to ""), listOf(1, 11, 2).map { reloaded.getSizeAndPercentWithPosition(it) })
    }
}
