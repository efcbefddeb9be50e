/*
 * Drags the last piece in the list, or every piece in its connected group, by the same deltas, so
 * a group moves as one rigid block.
 */
package com.cat.jigsaw.util

import com.cat.jigsaw.Puzzle

object TouchMoveUtil {

    fun movePuzzle(list: List<Puzzle>, changeX: Float, changeY: Float, connect: Connect) {
        val puzzle = list.last()
        val index = ConnectUtil.checkList(connect, puzzle)
        if (index == -1) {
            puzzle.x += changeX
            puzzle.y += changeY
        } else {
            val listMoved = connect.getListWithIndex(index)
            for (it in listMoved) {
                it.x += changeX
                it.y += changeY
            }
        }
    }
}
