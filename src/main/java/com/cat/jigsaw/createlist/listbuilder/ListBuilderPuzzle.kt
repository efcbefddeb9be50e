/*
 * Rebuilds the puzzle pieces from saved preferences and grid geometry. Each piece gets its bitmap
 * at construction; the fill methods then load saved position, angle, anchor flag and connection
 * number, and compute anchor point, bitmap center, row and column. Pieces are row-major by
 * sequence, so sequence / puzzleSize is the row and sequence % puzzleSize the column. Saved values
 * are keyed by a prefix, the param key and the sequence.
 */
package com.cat.jigsaw.createlist.listbuilder

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import com.cat.jigsaw.Const
import com.cat.jigsaw.Param
import com.cat.jigsaw.Puzzle
import com.cat.jigsaw.getKey
import com.cat.jigsaw.getPref
import com.cat.jigsaw.createlist.cut.getBitmapsList

class ListBuilderPuzzle(
    context: Context,
    private val param: Param,
    private val isRotate: Boolean
) : AbstractListBuilderPuzzle() {

    private val bitmaps: List<Bitmap> = param.getBitmapsList()
    /**
     * Needs at least puzzleSize² bitmaps, or indexing throws.
     */
    val list: List<Puzzle> = (0 until param.puzzleSize * param.puzzleSize).map {
        Puzzle(bitmaps[it], it)
    }
    private val key = param.getKey()
    private val pref: SharedPreferences = context.getPref()

    override fun fillCoordinatesX() {
        list.forEach {
            // Missing entries give 0F; anchor flags default to false and connect numbers to -1.
            it.x = pref.getFloat(Const.COORDINATES_X + key + it.sequence, 0F)
        }
    }

    override fun fillCoordinatesY() {
        list.forEach {
            it.y = pref.getFloat(Const.COORDINATES_Y + key + it.sequence, 0F)
        }
    }

    override fun fillAnchorX() {
        val firstValue = param.shiftX + param.halfCellSize
        val cellSize = param.cellSize
        val size = param.puzzleSize
        // Non-first columns add cellSize to the left neighbour at sequence - 1, so order matters;
        // puzzleSize 3, shiftX 10, halfCellSize 25, cellSize 50 gives 35, 85, 135, then 35.
        list.forEach {
            if (it.sequence % size == 0) it.anchorX = firstValue
            else it.anchorX = list[it.sequence - 1].anchorX + cellSize
        }
    }

    override fun fillAnchorY() {
        val firstValue = param.shiftY + param.halfCellSize
        val cellSize = param.cellSize
        val size = param.puzzleSize
        list.forEach {
            // Integer division gives the row: sequence 7, size 3 is row 2.
            it.anchorY = it.sequence / size * cellSize + firstValue
        }
    }

    override fun fillDegrees() {
        list.forEach {
            it.degrees = pref.getFloat(Const.DEGREES + key + it.sequence, 0F)
        }
    }

    override fun fillCenterX() {
        val width = list[0].bitmap.width.toFloat()
        val size = param.puzzleSize
        list.forEach {
            // Width 100 gives 30 for the first column, 70 for the last, 50 between; with
            // puzzleSize 1 the first branch always wins.
            if (it.sequence % size == 0) it.centerX = width / 2F - width / 5F
            else if (it.sequence % size == size - 1) it.centerX = width / 2F + width / 5F
            else it.centerX = width / 2F
        }
    }

    override fun fillCenterY() {
        val size = list[0].bitmap.width.toFloat()
        val puzzleSize = param.puzzleSize
        var index = 0
        repeat(puzzleSize) { row ->
            repeat(puzzleSize) {
                // Takes the first bitmap's width as every piece's height; top row shifts up a
                // fifth, bottom row down.
                list[index].centerY = if (row == 0) size / 2F - size / 5F
                else if (row == puzzleSize - 1) size / 2F + size / 5F
                else size / 2F
                index++
            }
        }
    }

    override fun fillAnchor() {
        list.forEach {
            it.isAnchor = pref.getBoolean(Const.ANCHOR + key + it.sequence, false)
        }
    }

    override fun fillConnectNumber() {
        list.forEach {
            // Without rotation, a piece saved at a nonzero angle is straightened and its
            // connection set to -1.
            if (!isRotate) {
                if (it.degrees != 0F) {
                    it.degrees = 0F
                    it.connectNumber = -1
                } else {
                    it.connectNumber = pref.getInt(Const.CONNECT_NUMBER + key + it.sequence, -1)
                }
            } else {
                it.connectNumber = pref.getInt(Const.CONNECT_NUMBER + key + it.sequence, -1)
            }

        }
    }

    override fun fillIndexLeft() {
        val puzzleSize = param.puzzleSize
        var column = -1
        var row = 0
        repeat(list.size) {
            if (column < puzzleSize - 1) {
                column++
            } else {
                column = 0
                row++
            }
            // Stores the row: puzzleSize 3 yields 0,0,0,1,1,1,2,2,2.
            list[it].indexLeft = row
        }
    }

    override fun fillIndexTop() {
        val puzzleSize = param.puzzleSize
        var index = -1
        repeat(list.size) {
            // Stores the column, index % puzzleSize.
            if (index < puzzleSize - 1) index++ else index = 0
            list[it].indexTop = index
        }
    }
}
