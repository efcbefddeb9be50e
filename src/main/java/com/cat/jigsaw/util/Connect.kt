/*
 * Holds groups of connected pieces, with one inner list per group.
 */
package com.cat.jigsaw.util

import com.cat.jigsaw.Puzzle

data class Connect(
    var list: MutableList<MutableList<Puzzle>>
) {
    fun getListWithIndex(index: Int): MutableList<Puzzle> {
        return list[index]
    }
}
