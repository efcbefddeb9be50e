/*
 * Shows a photo fitted into a square view, with a draggable square frame over it for choosing a
 * square crop. setBitmap passes the same bitmap to PhotoBitmap, which fits the image, and to
 * PhotoRectangle, which builds the frame and its slide range. Drags move the frame only along the
 * photo's longer side, clamped to that range.
 */
package com.cat.jigsaw.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cat.jigsaw.R

class PhotoView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var historicalX:Float = 0F
    private var historicalY:Float = 0F
    private val sizeOfView: Int = context.resources.getDimensionPixelSize(R.dimen.photo_view_size)
    private val photoBitmap = PhotoBitmap(sizeOfView)
    val photoRectangle = PhotoRectangle()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                historicalX = x
                historicalY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // Each delta is taken from the previous event rather than the down point, so a
                // move adds only the new motion before the anchor is reset.
                val changeX = x - historicalX
                val changeY = y - historicalY
                photoRectangle.updateDxAndDy(changeX,changeY)
                historicalX = x
                historicalY = y
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.TRANSPARENT)
        canvas.drawBitmap(photoBitmap.bitmap, photoBitmap.matrix, bitmapPaint)
        canvas.drawBitmap(photoRectangle.bitmap, photoRectangle.getMatrix(), bitmapPaint)
        // Invalidating inside onDraw requests another frame at once, so the view redraws
        // continuously and drag changes appear without a separate invalidate.
        invalidate()
    }

    /**
     * Sets photoBitmap.bitmap and photoRectangle.bitmap
     */
    fun setBitmap(bitmap: Bitmap) {
        photoBitmap.bitmap = bitmap
        photoRectangle.setBitmap(bitmap,sizeOfView)
    }

}
