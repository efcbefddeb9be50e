/*
 * Holds one jigsaw piece's bitmap and placement state, and builds the matrix for drawing it from
 * its rotation, position and snap scale.
 */
package com.cat.jigsaw

import android.graphics.Bitmap
import android.graphics.Matrix

data class Puzzle (val bitmap: Bitmap,
               var sequence: Int,
               var x: Float = 0f,
               var y: Float = 0f,
               var anchorX: Float = 0f,
               var anchorY: Float = 0f,
               var centerX: Float = 0f,
               var centerY: Float = 0f,
               var isAnchor: Boolean = false,
               var connectNumber: Int = 0,
               var indexLeft: Int = 0,
               var indexTop: Int = 0)
{

    private val matrixBuffer = Matrix()
    /** Scale about (x, y), pulsed by TouchUpUtil when a piece snaps into place. */
    var postScale: Float = 1f
    /**
     * The getter turns a stored value equal to Const.DEGREES_360 back into 0 and keeps that, so
     * callers never read that value.
     */
    var degrees: Float = 0f
    get() {
        if(field == Const.DEGREES_360)
            field = 0f
        return field
    }

    /**
     * Rotates about (centerX, centerY), shifts so that point lands on (x, y), then scales about
     * (x, y). The same Matrix instance is reused, so each call overwrites the one an earlier
     * caller received.
     */
    fun getMatrix(): Matrix {
        matrixBuffer.setRotate(degrees, centerX, centerY)
        matrixBuffer.postTranslate(this.x - centerX, this.y - centerY)
        matrixBuffer.postScale(postScale, postScale, x, y)

        return matrixBuffer
    }
}
