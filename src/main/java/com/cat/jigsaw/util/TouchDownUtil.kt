/*
 * Picks the piece under a touch-down point and moves it, or its whole connected group, to the end
 * of the list, so the later move, rotate and release steps find it with list.last().
 */
package com.cat.jigsaw.util

import com.cat.jigsaw.Param
import com.cat.jigsaw.Const
import com.cat.jigsaw.Puzzle

object TouchDownUtil {

    //  Function for selecting a puzzle for movement
    fun searchPuzzle(list: MutableList<Puzzle>,
                     x: Float,
                     y: Float,
                     param: Param,
                     connect: Connect): Boolean {
        // The hit area grows with the grid size: with halfCellSize 30 and puzzleSize 8, the box
        // reaches 39.99 each way.
        val multiplier: Float = when (param.puzzleSize) {
            in Int.MIN_VALUE..5 -> 1f
            in 6..9 -> 1.333f
            else -> Const.F_1_666
        }
        val halfCellSize = param.halfCellSize * multiplier
        // Walks from the end so the piece on top is tested first; anchored pieces and pieces still
        // turning are skipped. Returns false once a piece is picked and true when none is.
        for (it in list.asReversed()) {
            val borderLeft = it.x - halfCellSize
            val borderRight = it.x + halfCellSize
            val borderTop = it.y - halfCellSize
            val borderBottom = it.y + halfCellSize
            if (x > borderLeft && x < borderRight && y > borderTop && y < borderBottom) {
                if (!it.isAnchor && (it.degrees == 0f
                    || it.degrees == Const.DEGREES_90
                    || it.degrees == Const.DEGREES_180
                    || it.degrees == Const.DEGREES_270)
                ) {
                    sortedList(list, it, connect)
                    return false
                }
            }
        }
        return true
    }

    private fun sortedList(list: MutableList<Puzzle>, puzzle: Puzzle, connect: Connect) {
        val index = ConnectUtil.checkList(connect, puzzle)
        if (index == -1) {
            // если нет соединения
            list.remove(puzzle)
            list.add(puzzle)
        } else {
            // если есть соединение
            val sortedList = connect.getListWithIndex(index)
            list.removeAll(sortedList)
            list.addAll(sortedList)
        }
    }
}
