/*
 * Inflates the ad_container layout into this frame and shows a given bitmap as a fixed-size square
 * ad image.
 */
package com.cat.jigsaw.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.cat.jigsaw.R

class AdContainer(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.ad_container, this, true)
    }

    /**
     * set Image Bitmap for ImageView which is used for Ad button.
     */
    fun setImageBitmap(bitmap: Bitmap) {
        val sizePx: Int = context.resources.getDimensionPixelSize(R.dimen._60sdp)
        // Stretches the bitmap to a sizePx square whatever its aspect ratio; if there is no
        // imageViewAds view, the safe call skips it.
        val newBitmap: Bitmap = Bitmap.createScaledBitmap(bitmap, sizePx, sizePx, true)
        findViewById<ImageView>(R.id.imageViewAds)?.setImageBitmap(newBitmap)
    }
}
