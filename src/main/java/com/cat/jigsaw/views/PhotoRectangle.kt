package com.cat.jigsaw.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import com.cat.jigsaw.defaultBitmap
import kotlin.math.max
import kotlin.math.min

class PhotoRectangle {

    private val matrix: Matrix = Matrix()
    var bitmap: Bitmap = 512.defaultBitmap()
    var flag: Flag = Flag.HORIZONTAL
    var scaleFactor: Float = 0f
    var dx: Float = 0f
    var dy: Float = 0f
    private var maxDx: Float = 0f
    private var maxDy: Float = 0f

    /**
     * Matrix for bitmap
     * @return a matrix
     */
    fun getMatrix(): Matrix {
        // Only a translate is applied, because the frame bitmap is already built in view pixels.
        matrix.setTranslate(dx, dy)
        return matrix
    }

    /**
     * Set bitmap for PhotoRectangle
     * @param bitmap need to set for PhotoRectangle
     * @param sizeOfView limit maximum size of bitmap
     */
    fun setBitmap(bitmap: Bitmap, sizeOfView: Int) {
        val width = bitmap.width
        val height = bitmap.height
        val newSize: Int
        // The square's side is the scaled short side. For 1000x2000 and 500: scaleFactor 0.25,
        // newSize 250, dx 125, maxDy 250.
        if (width < height) {
            flag = Flag.VERTICAL
            scaleFactor = sizeOfView.toFloat() / height
            newSize = (width * scaleFactor).toInt()
            dx = (sizeOfView / 2 - newSize / 2).toFloat()
            dy = 0f
            // Only the bound for the active axis is updated, and flag decides which axis
            // updateDxAndDy moves.
            maxDy = (sizeOfView - newSize).toFloat()
        } else {
            flag = Flag.HORIZONTAL
            scaleFactor = sizeOfView.toFloat() / width
            newSize = (height * scaleFactor).toInt()
            dx = 0f
            dy = (sizeOfView / 2 - newSize / 2).toFloat()
            maxDx = (sizeOfView - newSize).toFloat()
        }

        val rectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        rectPaint.style = Paint.Style.STROKE
        rectPaint.color = Color.BLUE
        // The stroke is centred on the rect edge, so half of it falls outside the bitmap and is
        // clipped.
        rectPaint.strokeWidth = 10f

        // createBitmap throws if newSize is 0, which happens when the scaled short side rounds
        // down below one pixel.
        val sourceBitmap: Bitmap = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.ARGB_8888)
        Canvas(sourceBitmap).drawRect(0f, 0f, newSize.toFloat(), newSize.toFloat(), rectPaint)
        this.bitmap = sourceBitmap
    }

    /**
     * Change dx/dy depending on Flag.
     * @param changeX the variation in the x direction of the finger.
     * @param changeY the variation in the y direction of the finger.
     */
    fun updateDxAndDy(changeX: Float, changeY: Float) {
        if (flag == Flag.VERTICAL) {
            dy += changeY
            // Clamping keeps the square within the scaled image along the long axis.
            dy = max(0f, min(dy, maxDy))
        } else {
            dx += changeX
            dx = max(0f, min(dx, maxDx))
        }
    }
}
