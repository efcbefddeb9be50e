package com.cat.jigsaw.views

import android.graphics.Bitmap
import android.graphics.Matrix
import com.cat.jigsaw.defaultBitmap

class PhotoBitmap(private val sizeOfView: Int) {

    /** Bitmap need to be drawn in the preview photo view. After being set, the value
     * of matrix is also set so that the image is centrally cropped.
     */
    var bitmap: Bitmap = 512.defaultBitmap()
        set(value) {
            field = value
            val width = bitmap.width
             val height = bitmap.height
            val sx: Float
            val sy: Float
            val dx: Float
            val dy: Float
            // The longer side is scaled to sizeOfView and the shorter side is centred, so the
            // whole image fits. For 1000x2000 and 500: sx = 0.25 and dx = 250 - 125 = 125.
            if (width < height) {
                sx = sizeOfView.toFloat()/height
                sy = sx
                dx = sizeOfView/2 - sx*width/2
                dy = 0f
            } else {
                sx = sizeOfView.toFloat()/width
                sy = sx
                dx = 0f
                dy = sizeOfView/2 - sy*height/2
            }
            // The scale is set before the translate, so dx and dy are in view pixels.
            matrix.setScale(sx,sy)
            matrix.postTranslate(dx, dy)
        }

    val matrix: Matrix = Matrix()
}
