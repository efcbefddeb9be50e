/*
 * Callback through which GridAdapter reports the position of the tapped picture.
 */
package com.cat.jigsaw.adapters

interface OnGridRecycleListener {

    fun onGridItemClick(position: Int)
}
