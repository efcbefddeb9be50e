/*
 * Draws a picture bitmap with a grid bitmap layered over it, both at the origin. updateView
 * rebuilds the grid from a Param at the picture's width and triggers a redraw.
 */
package com.cat.jigsaw.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.cat.jigsaw.Param
import com.cat.jigsaw.createlist.cut.getBitmapForCustomizeView
import com.cat.jigsaw.defaultBitmap

class CustomizeView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    var pictureBitmap: Bitmap = 512.defaultBitmap()
    private var gridBitmap: Bitmap = 512.defaultBitmap()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawBitmap(pictureBitmap, 0f, 0f, bitmapPaint)
        canvas.drawBitmap(gridBitmap, 0f, 0f, bitmapPaint)
    }

    /**
     * get new bitmap for the grid and invalidate to call onDraw
     * @return always false
     */
    fun updateView(param: Param): Boolean {
        // The old grid is recycled before it is replaced, so no other code may keep drawing it
        // after this call.
        gridBitmap.recycle()
        gridBitmap = param.getBitmapForCustomizeView(pictureBitmap.width)
        invalidate()
        return false
    }
}
