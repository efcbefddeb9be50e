package com.cat.jigsaw.managers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.cat.jigsaw.enums.Picture
import com.cat.jigsaw.getWidth

/** Manager for getting [Bitmap] for picture */
class PicturesManager(private val ctx: Context) {

    /** Device width */
    private val deviceW = ctx.getWidth()

    /** List of pictures from [Picture] enumeration */
    private val picturesList = Picture.values()

    /** Getting [Bitmap] based on category */

    fun getCategoryBitmap(pictureNumber: Int): Bitmap {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(ctx.resources, picturesList[pictureNumber].bigResId),
                deviceW, deviceW, true)
    }

}
