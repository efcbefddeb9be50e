/*
 * Settles a piece, or its group, when the finger lifts. upPuzzle treats a release with
 * measureTime.flagTimer set as a tap and rotates. Otherwise it first tries to snap the last piece
 * onto its board place and, failing that, to join it to a nearby piece. Pinned pieces go to the
 * front of the list, and a win is reported once no unanchored piece remains.
 */
package com.cat.jigsaw.util

import android.animation.ObjectAnimator

import com.cat.jigsaw.Param
import com.cat.jigsaw.Puzzle
import com.cat.jigsaw.gamearea.MeasureTime
import com.cat.jigsaw.gamearea.OnWinnerListener
import com.cat.jigsaw.managers.Sound
import com.cat.jigsaw.managers.SoundManager

object TouchUpUtil {

fun upPuzzle(listener: OnWinnerListener?,
             list: MutableList<Puzzle>,
             param: Param,
             connect: Connect,
             measureTime: MeasureTime,
             soundManager: SoundManager
                 ): Boolean {
    if (measureTime.flagTimer) {
        soundManager.playSound(Sound.PUZZLE_MOVE)
        RotateUtil.startRotate(list, connect)
    } else {
        // Joining is tried only when the piece was not snapped to its place.
        if (!searchPuzzlePlace(listener, list, param, connect, soundManager)) searchPuzzleRegion(list, param, connect, soundManager)
    }
    return true
}

private fun searchPuzzlePlace(
    listener: OnWinnerListener?,
    list: MutableList<Puzzle>,
    param: Param,
    connect: Connect,
    soundManager: SoundManager
): Boolean {
    //  Function for finding the place of the puzzle on the board
    val puzzle = list.last()
    if (puzzle.degrees == 0f) { // тільки під нульовим кутом можна вставити на місце
        val x = puzzle.x
        val ax = puzzle.anchorX
        val y = puzzle.y
        val ay = puzzle.anchorY
        val cellSizeHalf = param.halfCellSize
        // The piece must lie strictly within half a cell of its anchor on both axes; when it is in
        // a group, this one check pins the whole group.
        if (x > ax - cellSizeHalf
            && x < ax + cellSizeHalf
            && y > ay - cellSizeHalf
            && y < ay + cellSizeHalf
        ) {
            soundManager.playSound(Sound.PUZZLE_TO_PLACE)
            val index = ConnectUtil.checkList(connect, puzzle)
            if (index == -1) {
                // если нет соединения
                pinPuzzle(puzzle)
                list.remove(puzzle)
                // Pinned pieces move to the front, so the pieces still in play stay at the end,
                // where touch handling looks first.
                list.add(0, puzzle)
            } else {
                // если есть соединение
                val listPins = connect.getListWithIndex(index)
                for (it in listPins) pinPuzzle(it)
                list.removeAll(listPins)
                list.addAll(0, listPins)
            }
            if (SaveGameUtil.checkList(list)) { // PUZZLE TO PLACE >>> WIN!!! :)))
                if (listener != null) {
                    // если обработчик "победы" не пустой, вызваем его метод
                    listener.onWin()
                }
            }
        return true
        }
    }
    return false
}

private fun pinPuzzle(puzzle: Puzzle) {
    puzzle.x = puzzle.anchorX
    puzzle.y = puzzle.anchorY
    puzzle.isAnchor = true
    startScaleAnim(puzzle)
}

private fun startScaleAnim(puzzle: Puzzle) {
    // A pulse from 1 to 1.1 and back: the second animator waits out the 300 ms that the first one
    // runs, so the whole pulse lasts 600 ms.
    val animator1 = ObjectAnimator.ofFloat(puzzle, "postScale", 1f, 1.1f)
    animator1.setDuration(300)
    animator1.start()
    val animator2 = ObjectAnimator.ofFloat(puzzle, "postScale", 1.1f, 1f)
    animator2.setStartDelay(300)
    animator2.setDuration(300)
    animator2.start()
}

private fun searchPuzzleRegion(list: MutableList<Puzzle>, param: Param, connect: Connect, soundManager: SoundManager) {
    // Function for finding the puzzle area on the board
    val puzzle = list[list.size - 1]
    val index = ConnectUtil.checkList(connect, puzzle)
    if (index == -1) {
        // если нет соединения
        if (find(list, param, puzzle, connect, soundManager)) startScaleAnim(puzzle)
    } else {
        // если есть соединение
        val puzzleList = connect.getListWithIndex(index)
        // Each member is tried in turn, stopping at the first one that joins another piece; no
        // pulse is played on this path.
        for (it in puzzleList) {
            if (find(list, param, it, connect, soundManager)) {
                return
            }
        }
    }
}

private fun find(list: List<Puzzle>,
                 param: Param,
                 puzzle: Puzzle,
                 connect: Connect,
                 soundManager: SoundManager): Boolean {
    // Takes the first unanchored piece that CompareUtil accepts as a neighbour, then updates the
    // groups and the pieces' connect numbers through ConnectUtil.
    val puz = list.firstOrNull {
        !it.isAnchor && CompareUtil.compare(connect, puzzle, it, param)
    }
    if (puz != null) {
        // подключение обнаружено
        soundManager.playSound(Sound.PUZZLE_CONNECT)
        ConnectUtil.updateList(connect, puzzle, puz)
        ConnectUtil.setConnectNumbers(connect, list)
        return true
    } else {    // нет подключений
        soundManager.playSound(Sound.PUZZLE_MOVE)
        return false
    }
}
}
