package com.cat.jigsaw.createlist.cut

import android.graphics.Bitmap
import com.cat.jigsaw.Param
import com.cat.jigsaw.enums.Level

// Cuts the whole bitmap into pieces using the cut style of the current level.
fun Param.getBitmapsList(): List<Bitmap> = when (level) {
    Level.EASY -> CutEasy(this, puzzleSize, bitmap.width.toFloat())
    Level.MEDIUM -> CutMedium(this, puzzleSize, bitmap.width.toFloat())
    Level.HARD -> CutHard(this, puzzleSize, bitmap.width.toFloat())
}.bitmapsList

/**
 * Same cut as getBitmapsList, but sized by bitmapSize instead of the bitmap width, so the preview
 * can be drawn at any requested size.
 */
fun Param.getBitmapForCustomizeView(bitmapSize: Int): Bitmap = when (level) {
    Level.EASY -> CutEasy(this, puzzleSize, bitmapSize.toFloat())
    Level.MEDIUM -> CutMedium(this, puzzleSize, bitmapSize.toFloat())
    Level.HARD -> CutHard(this, puzzleSize, bitmapSize.toFloat())
}.bitmapForCustomizeView
