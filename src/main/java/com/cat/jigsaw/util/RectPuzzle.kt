/*
 * Computes a one-cell square bounding box centred on a piece, fixed at construction so later moves
 * aren't reflected.
 */
package com.cat.jigsaw.util

import com.cat.jigsaw.Param
import com.cat.jigsaw.Puzzle

data class RectPuzzle(val puzzle: Puzzle, val param: Param) {
    val topLeftX = puzzle.x - param.halfCellSize
    val topLeftY = puzzle.y - param.halfCellSize
    val bottomRightX = puzzle.x + param.halfCellSize
    val bottomRightY = puzzle.y + param.halfCellSize
}
