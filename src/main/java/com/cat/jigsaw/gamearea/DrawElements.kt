/*
 * Computes, lazily on first access, the drawing geometry from screen size and param margins: a
 * square help bitmap and a table rectangle inset on every side.
 */
package com.cat.jigsaw.gamearea

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF

import com.cat.jigsaw.Param
import com.cat.jigsaw.getWidth
import com.cat.jigsaw.getHeight

/** Needed elements for drawing */
class DrawElements(ctx: Context, private val param: Param) {
    private val deviceWidth = ctx.getWidth()
    private val deviceHeight = ctx.getHeight()

    /** [Bitmap] for showing helper */
    val helpBitmap: Bitmap by lazy {
        // Example: width 1080 and shiftX 40 give 1000×1000; toInt truncates fractions.
        val sizeBitmap = (deviceWidth - 2 * param.shiftX).toInt()
        Bitmap.createScaledBitmap(param.bitmap, sizeBitmap, sizeBitmap, true)
    }

    /** [RectF] for drawn table */
    val tableRect: RectF by lazy {
        RectF(param.shiftX, param.shiftY, deviceWidth - param.shiftX, deviceHeight - param.shiftY)
    }

}
