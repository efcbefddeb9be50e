/*
 * Decides whether a dragged piece should snap onto a neighbouring piece and, if so, moves it or
 * its whole connected group into place. compare first rejects pairs with different rotation, no
 * overlap, or a shared group. It then uses the grid indices and the rotation to choose which side
 * of the target the dragged piece must land on. Each side helper checks that the drag went far
 * enough past the target, moves the pieces in place, and returns true; compare returns true only
 * when a helper did.
 */
package com.cat.jigsaw.util

import com.cat.jigsaw.Param
import com.cat.jigsaw.Const
import com.cat.jigsaw.Puzzle

object CompareUtil {
    /**
     * finger is the dragged piece and puzzle is the stationary candidate. ConnectUtil.checkList
     * gives each piece's group index, and -1 makes the helpers move the dragged piece alone.
     */
    fun compare(connect: Connect, finger: Puzzle, puzzle: Puzzle, par: Param): Boolean {
        val fingerRect = RectPuzzle(finger, par)
        val rect = RectPuzzle(puzzle, par)
        //Если у текущей фигуры - не такой же наклон - ничего не делаем
        if (finger.degrees != puzzle.degrees) return false

        //Если текущая фигура - не пересекается с проверяемой - ничего не делаем
        val isIntersects =
            fingerRect.topLeftX < rect.bottomRightX && fingerRect.bottomRightX > rect.topLeftX &&
                    fingerRect.topLeftY < rect.bottomRightY && fingerRect.bottomRightY > rect.topLeftY
        // The comparisons are strict, so rectangles that only touch at an edge do not count as
        // overlapping.
        if (!isIntersects) return false

        val checkInListsFinger = ConnectUtil.checkList(connect, finger)
        val checkInListsPuzzle = ConnectUtil.checkList(connect, puzzle)
        //Если двигаемая фишка и фишка, которая уже стоит, уже в одном списке соединений - ничего не делаем
        if (checkInListsFinger == checkInListsPuzzle && checkInListsPuzzle != -1) return false

        // Only pieces whose indices differ by one along exactly one axis count. A diagonal or
        // distant pair falls through every branch and returns false.
        val topBool = finger.indexTop == puzzle.indexTop
        val leftBool = finger.indexLeft == puzzle.indexLeft
        // At 0° a piece whose indexLeft is one greater must sit below the target (y + cellSize).
        // Each 90° step turns that side to left, top and then right. The other three branches
        // follow the same cycle from their own 0° side.
        if (topBool && finger.indexLeft == puzzle.indexLeft + 1) {
            if (finger.degrees == 0f) {
                return bottom(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_90) {
                return left(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_180) {
                return top(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_270) {
                return right(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            }
        } else if (topBool && finger.indexLeft == puzzle.indexLeft - 1) {
            if (finger.degrees == 0f) {
                return top(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_90) {
                return right(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_180) {
                return bottom(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_270) {
                return left(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            }
        } else if (leftBool && finger.indexTop == puzzle.indexTop - 1) {
            if (finger.degrees == 0f) {
                return left(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_90) {
                return top(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_180) {
                return right(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_270) {
                return bottom(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            }
        } else if (leftBool && finger.indexTop == puzzle.indexTop + 1) {
            if (finger.degrees == 0f) {
                return right(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_90) {
                return bottom(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_180) {
                return left(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            } else if (finger.degrees == Const.DEGREES_270) {
                return top(finger, puzzle, par, fingerRect, rect, checkInListsFinger, connect)
            }
        }
        // Also reached when the rotation matches none of the four angles exactly.
        return false
    }

    private fun bottom(
        finger: Puzzle,
        puzzle: Puzzle,
        par: Param,
        fingerRect: RectPuzzle,
        rect: RectPuzzle,
        check: Int,
        connect: Connect
    ): Boolean {
        // The dragged piece must be more than half a cell below the target's top edge. With
        // cellSize 100 and a target top of 200, its top must exceed 250.
        if (fingerRect.topLeftY > rect.topLeftY + par.halfCellSize) {
            if (check == -1) {
                movePuzzle(finger, puzzle.x, puzzle.y + par.cellSize)
            } else {
                // The offsets are taken once, before the loop, because the dragged piece is itself
                // in the group and gets moved. One shared offset keeps the group's layout. Finger
                // at (130, 290), target at (100, 200) and cellSize 100 give offset (-30, -90), so
                // finger lands at (100, 300) and a mate at (230, 290) lands at (200, 300).
                val diffX = puzzle.x - finger.x
                val diffY = puzzle.y - finger.y
                val listFinger = connect.getListWithIndex(check)
                listFinger.forEach {
                    movePuzzle(it, it.x + diffX, it.y + diffY + par.cellSize)
                }
            }
            return true
        } else {
            return false
        }
    }

    private fun top(
        finger: Puzzle,
        puzzle: Puzzle,
        par: Param,
        fingerRect: RectPuzzle,
        rect: RectPuzzle,
        check: Int,
        connect: Connect
    ): Boolean {
        // Mirror of bottom: the bottom edge must be more than half a cell above the target's
        // bottom edge, and the pieces end one cell above it.
        if (fingerRect.bottomRightY < rect.bottomRightY - par.halfCellSize) {
            if (check == -1) {
                movePuzzle(finger, puzzle.x, puzzle.y - par.cellSize)
            } else {
                val diffX = puzzle.x - finger.x
                val diffY = puzzle.y - finger.y
                val listFinger = connect.getListWithIndex(check)
                listFinger.forEach {
                    movePuzzle(it, it.x + diffX, it.y + diffY - par.cellSize)
                }
            }
            return true
        } else {
            return false
        }
    }

    private fun right(
        finger: Puzzle,
        puzzle: Puzzle,
        par: Param,
        fingerRect: RectPuzzle,
        rect: RectPuzzle,
        check: Int,
        connect: Connect
    ): Boolean {
        // Same test on x: the left edge must be more than half a cell right of the target's left
        // edge.
        if (fingerRect.topLeftX > rect.topLeftX + par.halfCellSize) {
            if (check == -1) {
                movePuzzle(finger, puzzle.x + par.cellSize, puzzle.y)
            } else {
                val diffX = puzzle.x - finger.x
                val diffY = puzzle.y - finger.y
                val listFinger = connect.getListWithIndex(check)
                // The lambda parameter shadows the target, so inside this loop puzzle is the group
                // member being moved.
                listFinger.forEach { puzzle ->
                    movePuzzle(puzzle, puzzle.x + diffX + par.cellSize, puzzle.y + diffY)
                }
            }
            return true
        } else {
            return false
        }
    }

    private fun left(
        finger: Puzzle,
        puzzle: Puzzle,
        par: Param,
        fingerRect: RectPuzzle,
        rect: RectPuzzle,
        check: Int,
        connect: Connect
    ): Boolean {
        // The right edge must be more than half a cell left of the target's right edge, and the
        // pieces end one cell to the left.
        if (fingerRect.bottomRightX < rect.bottomRightX - par.halfCellSize) {
            if (check == -1) {
                movePuzzle(finger, puzzle.x - par.cellSize, puzzle.y)
            } else {
                val diffX = puzzle.x - finger.x
                val diffY = puzzle.y - finger.y
                val listFinger = connect.getListWithIndex(check)
                listFinger.forEach { puzzle ->
                    movePuzzle(puzzle, puzzle.x + diffX - par.cellSize, puzzle.y + diffY)
                }
            }
            return true
        } else {
            return false
        }
    }

    private fun movePuzzle(puzzle: Puzzle, x: Float, y: Float) {
        puzzle.x = x
        puzzle.y = y
    }
}
