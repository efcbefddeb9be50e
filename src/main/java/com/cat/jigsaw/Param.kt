/*
 * Holds the settings of one puzzle and derives the board geometry from screen size. The side
 * margin is width/40, and the board is a square of the remaining width, centred vertically. Each
 * cell is the board width divided by puzzleSize.
 */
package com.cat.jigsaw

import android.content.Context
import android.graphics.Bitmap

import com.cat.jigsaw.enums.Category
import com.cat.jigsaw.enums.Level

// Screen width divided by this gives the horizontal margin of the board
private var ratio = 4.0f * 10.0f

class Param(
    private val ctx: Context,
    var bitmap: Bitmap = 512.defaultBitmap(),
    var category: Category = Category.PICTURES,
    var pictureNumber: Int = 0,
    var level: Level = Level.MEDIUM,
    var photoPuzzle: Boolean = false
) {
    var shiftX = ctx.getShiftX()
    var shiftY = ctx.getShiftY()

    /**
     * This starts from size 2 to match puzzleSize's default, and the setter keeps both cell values
     * current.
     */
    var cellSize = ctx.getCellSize(2)
    var halfCellSize = cellSize / 2.0f

    var puzzleSize = 2
        set(value) {
            field = value
            cellSize = ctx.getCellSize(field)
            halfCellSize = cellSize / 2.0f
        }

}

fun Context.getShiftX(): Float = this.getWidth() / ratio

fun Context.getShiftY(): Float {
    val w = getWidth().toFloat()
    val h = getHeight().toFloat()
    // For example, on a 1080x1920 screen the margin is 27 and the board is 1026, giving 960 - 513
    // = 447.
    return h / 2.0f - (w - w / ratio * 2) / 2.0f
}

fun Context.getCellSize(puzzleSize: Int): Float {
    val w = getWidth().toFloat()
    return (w - w / ratio * 2) / puzzleSize
}
