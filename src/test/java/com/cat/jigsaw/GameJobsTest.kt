/*
 * Plays whole games through MainActivity under Robolectric. Private extensions reach the game
 * fragment's Management by reflection and find pieces by sequence. They tap, drag and place pieces
 * by dispatching raw MotionEvents to the game fragment's view, and they advance time with idle so
 * that animations finish before state is read. The tests cover the customize screen, the scattered
 * layout after Play, rotating and connecting pieces, the tip, lock and sound buttons, the restart
 * dialog, saving on back and restoring, and the winner dialog with saving to storage and the rate
 * offer.
 */
package com.cat.jigsaw

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.SoundPool
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import com.cat.jigsaw.adapters.GridRecycle
import com.cat.jigsaw.fragments.StartPortraitGame
import com.cat.jigsaw.gamearea.GameArea
import com.cat.jigsaw.gamearea.Management
import com.cat.jigsaw.managers.SoundManager
import com.cat.jigsaw.views.CustomizeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameJobsTest {

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Fragments are looked up by tag, and the tests pass each screen's class simple name as that
     * tag.
     */
    private fun MainActivity.fragment(name: String) = fragmentManager.findFragmentByTag(name)

    private fun MainActivity.grid(): CustomizeView = findViewById(R.id.customizeView)

    /** Taps Play and waits until LoadGame has built the game and the pieces have moved out. */
    private fun MainActivity.play() {
        // Running each AsyncTask job inline on the calling thread lets LoadGame finish inside
        // performClick. It has to be set before the click.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        findViewById<View>(R.id.buttonStart).performClick()
        // The wait grows with board size: 3000 ms plus 200 ms for each unit of puzzleSize plus 100
        // ms, so a default 2x2 game waits 3500 ms.
        idle(3000 + 200L * param.puzzleSize + 100)
    }

    /**
     * Reads StartPortraitGame's private "management" field by reflection, so renaming that field
     * or the fragment's tag breaks every game test here.
     */
    private val MainActivity.management
        get() = StartPortraitGame::class.java.getDeclaredField("management")
            .apply { isAccessible = true }.get(fragment("StartPortraitGame")) as Management

    /**
     * first throws NoSuchElementException when no piece carries that sequence.
     */
    private fun MainActivity.piece(sequence: Int) = management.list.first { it.sequence == sequence }

    /** The loose piece drawn on top, the one a touch at its centre picks. */
    private fun MainActivity.top() = management.list.last { !it.isAnchor }.sequence

    /**
     * Builds an event with down time and event time 0 at (x, y). It is sent to the fragment's root
     * view rather than straight to the board, so it takes the normal dispatch path.
     */
    private fun MainActivity.touch(action: Int, x: Float, y: Float) =
        fragment("StartPortraitGame")!!.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /** Drags a piece by its centre to (x, y), holding it longer than a rotating tap, and waits out the snap. */
    private fun MainActivity.drag(sequence: Int, x: Float, y: Float) {
        val p = piece(sequence)
        touch(MotionEvent.ACTION_DOWN, p.x, p.y)
        // This pause is all that separates a drag from tap(), which sends DOWN and UP with no time
        // between them.
        idle(250)
        // GameArea moves the piece by the difference from the last event's position, so one MOVE
        // from the centre to (x, y) carries the piece there in a single step.
        touch(MotionEvent.ACTION_MOVE, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
        idle(700)
    }

    private fun MainActivity.tap(sequence: Int) {
        val p = piece(sequence)
        touch(MotionEvent.ACTION_DOWN, p.x, p.y)
        touch(MotionEvent.ACTION_UP, p.x, p.y)
        // 400 ms lets the quarter turn finish before degrees is read again.
        idle(400)
    }

    /** Turns a piece home with taps, then drags it onto its place. */
    private fun MainActivity.place(sequence: Int) {
        // Each tap adds 90 degrees and wraps at 360, so a piece at 90, 180 or 270 needs at most
        // three taps. With rotation off the piece is already at 0 and is not tapped.
        while (piece(sequence).degrees != 0f) tap(sequence)
        // anchorX and anchorY are the piece's home position on the board.
        piece(sequence).let { drag(sequence, it.anchorX, it.anchorY) }
    }

    /**
     * The loose count is taken once at the start. Each round then places whichever loose piece is
     * currently drawn on top, so the order follows the list and not the sequence numbers.
     */
    private fun MainActivity.placeAll() = repeat(management.list.count { !it.isAnchor }) { place(top()) }

    /**
     * Kotlin keeps a by-lazy property's Lazy in a field named after the property with "$delegate"
     * added. Reading value forces the SoundPool to be created, so its shadow can report which raw
     * resources were played.
     */
    private fun MainActivity.sounds() = shadowOf(SoundManager::class.java.getDeclaredField("soundPool\$delegate")
        .apply { isAccessible = true }.get(soundManager).let { (it as Lazy<*>).value as SoundPool })

    /** Taps a button of the screen or dialog on top. */
    private fun MainActivity.click(id: Int) {
        // Looks up the fragment now in fragment_container, which is the dialog when one is open,
        // so the same button id reaches the dialog's button instead of the screen's.
        fragmentManager.findFragmentById(R.id.fragment_container).view.findViewById<View>(id).performClick()
        idle(100)
    }

    @Test
    fun tappingPictureOpensCustomizeWithItsCutOutline() {
        val activity = startApp()
        activity.tapPicture(3)

        assertNotNull(activity.fragment("CustomizeMenu"))
        assertEquals(3, activity.param.pictureNumber)
        // The outline bitmap is built at the customize_view_size dimension, and a fresh picture
        // starts at 2x2.
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.customize_view_size), activity.grid().pictureBitmap.width)
        assertEquals("2x2", activity.text(R.id.textViewSize))
    }

    @Test
    fun seekBarSetsSizeAndSwitchSetsRotation() {
        val activity = startApp()
        activity.tapPicture(0)
        // The private outline field is read by reflection so the value before the seek bar moves
        // can be compared with the value after it.
        val outline = CustomizeView::class.java.getDeclaredField("gridBitmap").apply { isAccessible = true }
        val before = outline.get(activity.grid())

        // Board size is seek bar progress plus 2: progress 3 gives 5x5 here, and progress 1 gives
        // the 3x3 board of nine pieces in the next test.
        activity.findViewById<SeekBar>(R.id.seekBar).progress = 3

        assertEquals(5, activity.param.puzzleSize)
        assertEquals("5x5", activity.text(R.id.textViewSize))
        assertNotEquals(before, outline.get(activity.grid()))
        val switch = activity.findViewById<Switch>(R.id.switchRotate)
        // Two clicks show the switch turns rotation on and then off again.
        switch.performClick()
        assertTrue(activity.isRotatePuzzle)
        switch.performClick()
        assertFalse(activity.isRotatePuzzle)
    }

    @Test
    fun playCutsLaysOutAndScattersPieces() {
        val activity = startApp()
        activity.tapPicture(0)
        activity.findViewById<SeekBar>(R.id.seekBar).progress = 1
        activity.play()

        val list = activity.management.list
        assertEquals(9, list.size)
        assertEquals((0 until 9).toList(), list.map { it.sequence }.sorted())
        // After the scatter no piece is anchored and none sits at its home point.
        assertTrue(list.none { it.isAnchor || it.x == it.anchorX && it.y == it.anchorY })
        // Every piece ends within shiftY of the top edge or of 470, the display height these tests
        // run at, so the pieces lie in bands above and below the board.
        assertTrue(list.all { it.y <= activity.param.shiftY || it.y >= 470 - activity.param.shiftY })
        // Once play is done the overlay view no longer takes clicks.
        assertFalse(activity.findViewById<View>(R.id.relativeLayoutAnim).isClickable)
    }

    @Test
    fun draggingPiecesPlacesConnectsAndTapRotates() {
        val activity = startApp()
        activity.tapPicture(0)
        // Rotation is turned on so pieces start turned and a tap turns them.
        activity.findViewById<Switch>(R.id.switchRotate).performClick()
        activity.play()
        val start = activity.piece(3).degrees
        activity.tap(3)
        // A piece that starts at 270 wraps to (270 + 90) % 360 = 0.
        assertEquals((start + 90) % 360, activity.piece(3).degrees)
        activity.place(3)
        assertTrue(activity.piece(3).isAnchor)
        // Placing a piece plays the connect sound.
        assertTrue(activity.sounds().wasResourcePlayed(R.raw.puzzle_connect))
        activity.place(2)

        // Piece 1 is parked off piece 0, then dropped most of a cell right of it: they connect.
        val zero = activity.piece(0)
        val one = activity.piece(1)
        while (one.degrees != 0f) activity.tap(1)
        // y 240 keeps piece 1 clear of piece 0 while piece 0 is straightened.
        activity.drag(1, zero.x, 240f)
        while (zero.degrees != 0f) activity.tap(0)
        // Dropped 0.8 of a cell right of piece 0, which is more than half a cell, piece 1 snaps to
        // exactly one cell right on the same row.
        activity.drag(1, zero.x + 0.8f * activity.param.cellSize, zero.y)
        assertEquals(zero.x + activity.param.cellSize to zero.y, one.x to one.y)
        // Dragging piece 0 carries the connected piece 1 with it, keeping the one-cell offset at
        // the new spot (100, 300).
        activity.drag(0, 100f, 300f)
        assertEquals(100f + activity.param.cellSize to 300f, one.x to one.y)
        activity.tap(0)
        // A tap on one piece of a group turns the whole group, so both pieces read 90.
        assertEquals(90f to 90f, zero.degrees to one.degrees)
    }

    @Test
    fun tipLockAndSoundButtonsSwitch() {
        val activity = startApp()
        activity.tapPicture(0)
        activity.play()
        val management = activity.management
        // The whole picture, scaled to the 304 px board, drawn at the board's corner.
        fun tipShown() = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888).also { activity.findViewById<GameArea>(R.id.gameArea).draw(Canvas(it)) }
            .let { shadowOf(it).description.contains("big00 scaled to 320 x 320 with filter true scaled to 304 x 304 with filter true at (8,83)") }

        assertFalse(tipShown())
        activity.click(R.id.buttonShow)
        assertTrue(tipShown())
        assertEquals(R.drawable.game_button_tip_on, activity.findViewById<View>(R.id.buttonShow).backgroundResId())
        activity.click(R.id.buttonLock)
        // A single click turns the lock off, so the lock starts on.
        assertFalse(management.isLockScreen)
        assertEquals(R.drawable.game_button_lock_off, activity.findViewById<View>(R.id.buttonLock).backgroundResId())
        activity.click(R.id.buttonSound)
        assertFalse(activity.soundManager.soundVolume)
        assertEquals(R.drawable.sound_off, activity.findViewById<View>(R.id.buttonSound).backgroundResId())
    }

    @Test
    fun restartDialogNoClosesAndRestartScattersAgain() {
        val activity = startApp()
        activity.tapPicture(0)
        activity.play()
        activity.place(3)
        // Going back saves the game, so the next Play restores piece 3 as anchored.
        activity.onBackPressed()
        idle(1000)
        activity.play()

        activity.click(R.id.buttonRestart)
        // No closes the dialog and leaves the game as it was, so piece 3 is still anchored.
        activity.click(R.id.buttonNo)
        assertNull(activity.fragment("DialogRestartGame"))
        assertTrue(activity.piece(3).isAnchor)
        activity.click(R.id.buttonRestart)
        // The first click opens the dialog and the second hits the dialog's own button with the
        // same id, because click() looks in the fragment on top.
        activity.click(R.id.buttonRestart)
        idle(1000)

        assertNull(activity.fragment("DialogRestartGame"))
        // Restarting removes the stored save, and the fresh scatter clears anchors and groups.
        // connectNumber -1 means a piece is in no group.
        assertTrue(activity.savedGamesManager.getSavedGamesList().isEmpty())
        assertTrue(activity.management.list.none { it.isAnchor || it.connectNumber != -1 || it.x == it.anchorX && it.y == it.anchorY })
    }

    @Test
    fun backSavesGameAndSamePictureRestoresIt() {
        val activity = startApp()
        activity.tapPicture(2)
        activity.play()
        activity.place(3)
        activity.drag(2, 200f, 235f)
        activity.onBackPressed()
        idle(1000)

        // One of four pieces is anchored, and the other one was dropped loose at (200, 235), so
        // the label reads 25%.
        assertEquals("2x2" to "25%", activity.text(R.id.textViewSize) to activity.text(R.id.textViewPercent))
        activity.play()
        assertTrue(activity.piece(3).isAnchor)
        assertEquals(200f to 235f, activity.piece(2).x to activity.piece(2).y)
        activity.onBackPressed()
        idle(1000)
        activity.onBackPressed()
        idle(1000)
        // Position 2 is picture 2, so the grid row shows the same saved size and percent.
        val item = activity.findViewById<GridRecycle>(R.id.recyclerViewGrid).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("2x2" to "25%", item.findViewById<TextView>(R.id.textViewSize).text.toString() to item.findViewById<TextView>(R.id.textViewPercent).text.toString())

        activity.tapPicture(2)
        activity.play()
        // Finishing the whole picture and leaving deletes the save, so the percent text is empty.
        activity.placeAll()
        activity.click(R.id.buttonExit)
        activity.onBackPressed()
        idle(1000)
        assertEquals("", activity.text(R.id.textViewPercent))
        assertTrue(activity.savedGamesManager.getSavedGamesList().isEmpty())
    }

    @Test
    fun lastPieceWinsAndWinnerDialogSavesAndOffersRate() {
        val activity = startApp()
        // Storage permission is granted so that the winner dialog's Save can write the picture.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.tapPicture(0)
        activity.play()
        activity.placeAll()

        assertNotNull(activity.fragment("DialogWinner"))
        assertTrue(activity.sounds().wasResourcePlayed(R.raw.win))
        activity.click(R.id.buttonSave)
        assertEquals("Successful!", ShadowToast.getTextOfLatestToast())
        // The save leaves a .jpeg file in the external storage directory.
        assertTrue(Environment.getExternalStorageDirectory().listFiles()!!.any { it.name.endsWith(".jpeg") })
        activity.click(R.id.buttonExit)
        assertNull(activity.fragment("DialogWinner"))
        // Exit after the first win closes the winner dialog without offering a rating.
        assertNull(activity.fragment("DialogRate"))

        activity.click(R.id.buttonRestart)
        activity.click(R.id.buttonRestart)
        idle(1000)
        activity.placeAll()
        // After a restart and a second full solve the rate dialog appears, which the first win did
        // not show.
        assertNotNull(activity.fragment("DialogRate"))
        activity.click(R.id.buttonRate)
        val intent = shadowOf(activity).nextStartedActivity
        // Rate opens this app's store link with ACTION_VIEW and closes its own dialog.
        assertEquals(Intent.ACTION_VIEW to LINK_TO_THIS_APP, intent.action to intent.dataString)
        assertNull(activity.fragment("DialogRate"))
        activity.click(R.id.buttonExit)
        assertNull(activity.fragment("DialogWinner"))
    }

    @Test
    fun settingsButtonInGameOpensSettings() {
        val activity = startApp()
        activity.tapPicture(0)
        activity.play()
        activity.click(R.id.buttonSettings)
        assertNotNull(activity.fragment("DialogSettings"))
    }
}
