/*
 * Checks the board rules directly, without any screen. The test builds loose Puzzle objects whose
 * anchors lie on the 2x2 grid, then releases the last piece of a list through TouchUpUtil.upPuzzle
 * and picks pieces with TouchDownUtil.searchPuzzle. It checks snapping, connecting, merging
 * groups, tap rotation and the win callback. Other tests cover parsing keys, percent of a save,
 * reloading a save with and without rotation, and cutting pieces for every level and size.
 */
package com.cat.jigsaw

import android.graphics.Bitmap
import com.cat.jigsaw.createlist.CreateList
import com.cat.jigsaw.createlist.cut.getBitmapForCustomizeView
import com.cat.jigsaw.createlist.cut.getBitmapsList
import com.cat.jigsaw.enums.Category
import com.cat.jigsaw.enums.Level
import com.cat.jigsaw.gamearea.MeasureTime
import com.cat.jigsaw.gamearea.OnWinnerListener
import com.cat.jigsaw.managers.SavedGamesManager
import com.cat.jigsaw.managers.SoundManager
import com.cat.jigsaw.util.Connect
import com.cat.jigsaw.util.ConnectUtil
import com.cat.jigsaw.util.SaveGameUtil
import com.cat.jigsaw.util.TouchDownUtil
import com.cat.jigsaw.util.TouchUpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Rules of the board at Robolectric's 320x470 display: a 2x2 board has 152 px cells from (8, 83). */
@RunWith(RobolectricTestRunner::class)
class GameRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A Param built from the application defaults to a 2x2 board, and cell is taken from that
     * board before any test changes puzzleSize.
     */
    private val param = Param(app)
    private val cell = param.cellSize
    /**
     * Counts onWin calls from the listener passed to each release.
     */
    private var wins = 0

    /** A loose 2x2 piece at (x, y): indexLeft is its row, indexTop its column. */
    private fun piece(sequence: Int, x: Float, y: Float) = Puzzle(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), sequence, x, y,
        anchorX = 84f + sequence % 2 * cell, anchorY = 159f + sequence / 2 * cell, connectNumber = -1, indexLeft = sequence / 2, indexTop = sequence % 2)

    /** Releases the last piece of the list as TouchUpUtil does after a drag (or, with [tap], a quick tap). */
    private fun release(list: MutableList<Puzzle>, connect: Connect, tap: Boolean = false) {
        // MeasureTime is one shared object, so its flag is set only for this call and then
        // cleared, so a tap release does not leak into the next one.
        MeasureTime.flagTimer = tap
        TouchUpUtil.upPuzzle(object : OnWinnerListener { override fun onWin() { wins++ } }, list, param, connect, MeasureTime, SoundManager(app))
        MeasureTime.flagTimer = false
        // 400 ms lets the snap or turn animation finish before positions are read.
        idle(400)
    }

    private fun Puzzle.at() = x to y

    @Test
    fun placingSnapsOnlyStraightAndWithinHalfCellAndLastPieceWins() {
        val a = piece(0, 160f, 420f)
        // 76 px right of home is exactly half a cell, and it does not snap.
        val b = piece(1, 236f + 76f, 159f)
        val list = mutableListOf(a, b)
        release(list, Connect(mutableListOf()))
        assertFalse(b.isAnchor)
        b.x = 236f
        b.degrees = 90f
        // At home but turned 90 degrees, the piece still does not snap.
        release(list, Connect(mutableListOf()))
        assertFalse(b.isAnchor)

        b.degrees = 0f
        b.x = 236f + 75f
        // Off by 75 px on both axes, less than half a cell, the piece snaps to its anchor.
        b.y = 159f - 75f
        release(list, Connect(mutableListOf()))
        assertTrue(b.isAnchor)
        assertEquals(236f to 159f, b.at())
        // The placed piece moves to the front of the list, so it is drawn under the loose pieces.
        assertEquals(listOf(b, a), list)
        assertEquals(0, wins)
        a.x = 84f - 75f
        a.y = 159f
        // The last loose piece snaps from 75 px left of home, and onWin fires once.
        release(list, Connect(mutableListOf()))
        assertEquals(1, wins)
        assertTrue(SaveGameUtil.checkList(list))
    }

    @Test
    fun droppingPastHalfCellOverNeighbourConnectsAndGroupsMergeAndPlaceWhole() {
        // p1 starts 76 px right of p0, exactly half a cell, and the first release leaves the two
        // apart.
        val (p0, p1, p2, p3) = listOf(piece(0, 100f, 300f), piece(1, 176f, 310f), piece(2, 0f, 0f), piece(3, 0f, 0f))
        val list = mutableListOf(p0, p1)
        val connect = ConnectUtil.getConnectInstance(list)
        release(list, connect)
        // Exactly one cell right, 10 px lower, still does not join them, because connect stays
        // empty.
        p1.x = 100f + cell
        release(list, connect)
        p1.x = 177f
        p1.degrees = 90f
        // At 77 px right the pieces would join, but p1 turned 90 against p0 at 0 stays where it
        // was dropped.
        release(list, connect)
        assertEquals(177f to 310f, p1.at())
        assertTrue(connect.list.isEmpty())

        p1.degrees = 0f
        release(list, connect)
        assertEquals(100f + cell to 300f, p1.at())
        // Turned back to 0, p1 snaps to one cell right on p0's row. The group is stored with p1
        // first and numbered 0 on both pieces.
        assertEquals(listOf(listOf(p1, p0)), connect.list)
        assertEquals(listOf(0, 0), listOf(p0.connectNumber, p1.connectNumber))

        // A second group dropped under the first joins it, keeping its own layout.
        p2.x = 105f; p2.y = 420f; p3.x = 105f + cell; p3.y = 420f
        p2.connectNumber = 1; p3.connectNumber = 1
        list.addAll(listOf(p2, p3))
        connect.list.add(mutableListOf(p2, p3))
        release(list, connect)
        assertEquals(100f to 300f + cell, p2.at())
        assertEquals(100f + cell to 300f + cell, p3.at())
        assertEquals(1, connect.list.size)
        assertTrue(list.all { it.connectNumber == 0 })

        // Moves the whole group so that p0 is 10 px right of and 10 px below its anchor at (84,
        // 159). Every piece then snaps home and the win fires once.
        list.forEach { it.x += 84f - 100f + 10f; it.y += 159f - 300f + 10f }
        release(list, connect)
        assertTrue(list.all { it.isAnchor && it.x == it.anchorX && it.y == it.anchorY })
        assertEquals(1, wins)
    }

    @Test
    fun turnedPiecesConnectOnTheTurnedSide() {
        val p0 = piece(0, 100f, 300f).apply { degrees = 90f }
        val p1 = piece(1, 110f, 400f).apply { degrees = 90f }
        val list = mutableListOf(p0, p1)
        release(list, ConnectUtil.getConnectInstance(list))
        // With both pieces turned a quarter, the right-hand neighbour p1 joins below p0.
        assertEquals(100f to 300f + cell, p1.at())
        val p2 = piece(2, 0f, 290f).apply { degrees = 90f }
        list.add(p2)
        release(list, ConnectUtil.getConnectInstance(list))
        // The piece that belongs below p0 when straight joins on its left after the quarter turn,
        // at 100 - 152.
        assertEquals(100f - cell to 300f, p2.at())
    }

    @Test
    fun tapTurnsPieceOrGroupAQuarterAboutItsCentre() {
        val single = piece(0, 100f, 100f).apply { degrees = 270f }
        release(mutableListOf(single), Connect(mutableListOf()), tap = true)
        // 270 plus a quarter wraps to 0.
        assertEquals(0f, single.degrees, 0f)
        single.degrees = 45f
        release(mutableListOf(single), Connect(mutableListOf()), tap = true)
        // A piece at 45 degrees keeps its angle on a tap.
        assertEquals(45f, single.degrees, 0f)

        val p0 = piece(0, 100f, 200f)
        val p1 = piece(1, 100f + cell, 200f)
        // The pair turns about its centre at ((100 + 252) / 2, 200) = (176, 200). Each offset (dx,
        // dy) from that centre becomes (-dy, dx): p0 at (-76, 0) goes to (0, -76), and p1 at (76,
        // 0) goes to (0, 76).
        release(mutableListOf(p0, p1), Connect(mutableListOf(mutableListOf(p0, p1))), tap = true)
        assertEquals(176f, p0.x, 0.01f)
        assertEquals(200f - 76f, p0.y, 0.01f)
        assertEquals(176f, p1.x, 0.01f)
        assertEquals(200f + 76f, p1.y, 0.01f)
        assertEquals(90f to 90f, p0.degrees to p1.degrees)
    }

    @Test
    fun touchPicksTopmostLoosePieceWithinItsCell() {
        val loose = piece(0, 100f, 100f)
        val placed = piece(1, 110f, 100f).apply { isAnchor = true }
        val turning = piece(2, 120f, 100f).apply { degrees = 45f }
        val list = mutableListOf(loose, placed, turning)
        assertTrue(TouchDownUtil.searchPuzzle(list, 100f + 77f, 100f, param, Connect(mutableListOf())))
        assertFalse(TouchDownUtil.searchPuzzle(list, 100f + 75f, 100f, param, Connect(mutableListOf())))
        // The picked loose piece moves to the end of the list, where it is drawn on top and where
        // TouchUpUtil looks for the piece to release.
        assertEquals(loose, list.last())
        // Boards of 6 to 9 widen the reach by a third.
        param.puzzleSize = 6
        assertFalse(TouchDownUtil.searchPuzzle(list, 100f + 1.3f * param.halfCellSize, 100f, param, Connect(mutableListOf())))
    }

    @Test
    fun keyParsingFallsBackOnBadParts() {
        param.pictureNumber = 7
        param.level = Level.HARD
        param.puzzleSize = 6
        // Round trip: the key built from Param parses back to the same category, picture, level
        // and size, so cellSize matches too.
        val good = app.parseKey(param.getKey())
        assertEquals(listOf(Category.PICTURES, 7, Level.HARD, 6), listOf(good.category, good.pictureNumber, good.level, good.puzzleSize))
        assertEquals(param.cellSize, good.cellSize)
        val bad = app.parseKey("SHAPES/seven/NONE/six")
        // Each part that cannot be read falls back on its own: PICTURES, picture 0, MEDIUM and
        // size 2. That gives the 2x2 cell of the default Param.
        assertEquals(listOf(Category.PICTURES, 0, Level.MEDIUM, 2), listOf(bad.category, bad.pictureNumber, bad.level, bad.puzzleSize))
        assertEquals(cell, bad.cellSize)
    }

    @Test
    fun savedPercentIsTruncatedAndGridShowsLargestSizeOfPicture() {
        val games = SavedGamesManager(app)
        val three = List(3) { piece(it, 0f, 0f) }.apply { first().isAnchor = true }
        SaveGameUtil.saveList(app, "PICTURES/4/MEDIUM/3", three, games)
        SaveGameUtil.saveList(app, "PICTURES/4/MEDIUM/5", listOf(piece(0, 0f, 0f)), games)
        // One anchored piece of three is 33.3 percent, and it is stored as "33%".
        assertEquals("33%", games.getPercent("PICTURES/4/MEDIUM/3"))
        // Position 4 shows the largest saved size of picture 4, so 5x5 at 0 percent wins over the
        // 3x3 save. A position with no save gives two empty strings.
        assertEquals("5x5" to "0%", games.getSizeAndPercentWithPosition(4))
        assertEquals("" to "", games.getSizeAndPercentWithPosition(40))

        SaveGameUtil.removeGame(app, "PICTURES/4/MEDIUM/5", games)
        // Once the 5x5 save is removed, a new manager reading storage shows the 3x3 save.
        assertEquals("3x3" to "33%", SavedGamesManager(app).getSizeAndPercentWithPosition(4))
    }

    @Test
    fun savedGameReloadsPiecesAndStraightensThemWithoutRotation() {
        val key = param.getKey()
        // The list is built with rotation on. Pieces 0 and 1 are then grouped and turned, piece 3
        // is anchored, and all of it is saved under the current key.
        val list = CreateList.create(app, param, true)
        list[0].apply { x = 11f; y = 22f; degrees = 90f; connectNumber = 0 }
        list[1].apply { degrees = 90f; connectNumber = 0 }
        list[3].apply { x = anchorX; y = anchorY; isAnchor = true }
        SaveGameUtil.saveList(app, key, list, SavedGamesManager(app))

        val rotating = CreateList.create(app, param, true)
        assertEquals(listOf(11f, 22f, 90f, 0f), rotating[0].let { listOf(it.x, it.y, it.degrees, it.connectNumber.toFloat()) })
        // With rotation on, the reload restores position, angle, group numbers and anchors as
        // saved.
        assertEquals(listOf(0, 0, -1, -1), rotating.map { it.connectNumber })
        assertEquals(listOf(false, false, false, true), rotating.map { it.isAnchor })
        val straight = CreateList.create(app, param, false)
        // With rotation off, the reload keeps positions but sets every angle to 0 and drops every
        // group.
        assertEquals(listOf(0f, 0f, 0f, 0f), straight.map { it.degrees })
        assertEquals(listOf(-1, -1, -1, -1), straight.map { it.connectNumber })
        assertEquals(11f to 22f, straight[0].at())

        SaveGameUtil.removeGame(app, key, SavedGamesManager(app))
        // After removal a fresh list has no saved positions, angles, anchors or groups.
        assertTrue(CreateList.create(app, param, true).none { it.x != 0f || it.degrees != 0f || it.isAnchor || it.connectNumber != -1 })
    }

    @Test
    fun everyLevelCutsSizeSquaredPiecesLaidOutOnTheBoard() {
        param.bitmap = 320.defaultBitmap()
        for (level in Level.values()) for (size in 2..10) {
            param.level = level
            param.puzzleSize = size
            // Piece bitmaps are squares of the cell size times 1.666, truncated. On a 152 px cell
            // that is 253 px.
            val side = (param.cellSize * 1.666f).toInt()
            val pieces = param.getBitmapsList()
            assertEquals(size * size, pieces.size)
            assertTrue(pieces.all { it.width == side && it.height == side })
            // The customize bitmap takes the width it is asked for, whatever the level and size.
            assertEquals(200, param.getBitmapForCustomizeView(200).width)
        }
        param.puzzleSize = 3
        val list = CreateList.create(app, param, false)
        val w = list[0].bitmap.width
        list.forEachIndexed { i, p ->
            assertEquals(8f + (i % 3 + 0.5f) * param.cellSize, p.anchorX, 0.01f)
            assertEquals(83f + (i / 3 + 0.5f) * param.cellSize, p.anchorY, 0.01f)
            assertEquals(i / 3 to i % 3, p.indexLeft to p.indexTop)
            // centerX depends only on the column: 0.3, 0.5 and 0.7 of the bitmap width for columns
            // 0, 1 and 2.
            assertEquals(w * (0.3f + i % 3 * 0.2f), p.centerX, 0.01f)
        }
    }
}
