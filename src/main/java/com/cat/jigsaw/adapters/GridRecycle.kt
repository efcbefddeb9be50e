/*
 * RecyclerView that lays its items out in a three-column grid and declares that its size does not
 * depend on adapter contents.
 */
package com.cat.jigsaw.adapters

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class GridRecycle  (context: Context, attributeSet: AttributeSet?) : RecyclerView(context, attributeSet) {
    init {

        setHasFixedSize(true)
        layoutManager = GridLayoutManager(context, 3)
    }
}
