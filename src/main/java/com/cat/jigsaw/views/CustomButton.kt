/*
 * Inflates the custom_button layout and draws the label as embossed text on a bitmap. That bitmap
 * becomes the background of the imageText view. Each setText call draws into a new bitmap.
 */
package com.cat.jigsaw.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.EmbossMaskFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.cat.jigsaw.Const
import com.cat.jigsaw.R

class CustomButton(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.custom_button, this, true)
    }

    /**
     * create a bitmap of the same size as the image view only containing a string Text,
     * then set it as background of the image view.
     */
    fun setText(text: String) {
        // The bitmap size is fixed by dimension resources, so text wider than the bitmap is
        // clipped rather than growing the button.
        val width = context.resources.getDimensionPixelSize(R.dimen._120sdp)
        val height = context.resources.getDimensionPixelSize(R.dimen._40sdp)
        val resultBitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(resultBitmap)
        val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.textAlign = Paint.Align.CENTER
        paint.color = context.resources.getColor(R.color.colorTextCustomButton)
        paint.textSize = context.resources.getDimensionPixelSize(R.dimen.custom_button_text_size).toFloat()
        // The vector (1, -1, 1) sets the emboss light direction; ambient, specular and blur values
        // come from Const.
        paint.maskFilter = EmbossMaskFilter(floatArrayOf(1f, -1f, 1f), Const.AMBIENT, Const.SPECULAR, Const.BLUR_RADIUS)

        // Align.CENTER centres x; half of descent plus ascent (a negative sum) lowers the baseline
        // so the glyphs centre vertically, e.g. height 40, ascent -30, descent 8 gives 20 - (-11)
        // = 31.
        canvas.drawText(
            text, (width / 2).toFloat(),
            height / 2 - (paint.descent() + paint.ascent()) / 2, paint
        )
        // Versions below Jelly Bean lack the background property setter, so the deprecated
        // setBackgroundDrawable is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) @Suppress("DEPRECATION") findViewById<ImageView>(R.id.imageText).setBackgroundDrawable(
            BitmapDrawable(
                context.resources, resultBitmap
            )
        )
        else findViewById<ImageView>(R.id.imageText).background =
            BitmapDrawable(context.resources, resultBitmap)

    }
}
