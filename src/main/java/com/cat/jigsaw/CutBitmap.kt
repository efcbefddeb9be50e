package com.cat.jigsaw

import android.graphics.Bitmap

/** Cuts a bitmap into columns x rows equal cells, row by row, each scaled to a pieceSize square. */
class CutBitmap(columns: Int, rows: Int, pieceSize: Float, bitmap: Bitmap) {
    val bitmapArrayList = ArrayList<Bitmap>(columns * rows)

    init {
        val cellWidth = bitmap.width / columns
        val cellHeight = bitmap.height / rows
        for (row in 0 until rows) {
            for (column in 0 until columns) {
                val cell = Bitmap.createBitmap(bitmap, column * cellWidth, row * cellHeight, cellWidth, cellHeight)
                bitmapArrayList.add(Bitmap.createScaledBitmap(cell, pieceSize.toInt(), pieceSize.toInt(), true))
            }
        }
    }
}
