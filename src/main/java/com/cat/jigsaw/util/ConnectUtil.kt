/*
 * Groups puzzle pieces into clusters of joined pieces, kept in a Connect's list of mutable lists,
 * where a cluster's index is also each member's connectNumber. getConnectInstance rebuilds
 * clusters from stored connectNumbers, updateList extends or merges clusters when two pieces join,
 * and setConnectNumbers writes the current indices back onto the pieces; checkList is the lookup
 * the last two share.
 */
package com.cat.jigsaw.util

import com.cat.jigsaw.Puzzle

object ConnectUtil {

    /**
     * This method returns Connect instance filled with connected puzzles
     */
    fun getConnectInstance(notEmptyList: List<Puzzle>): Connect {
        val resultList = ArrayList<MutableList<Puzzle>>()
        // A connectNumber of -1 marks a piece in no cluster, so an empty input or all -1 gives an
        // empty Connect; numbers 0, 2 and -1 give three lists, with index 1 left empty.
        val maxValue = notEmptyList.maxBy { it.connectNumber }?.connectNumber ?: -1
        if (maxValue == -1) return Connect(resultList)
        for (i in 0..maxValue) {
            resultList.add(mutableListOf())
        }
        notEmptyList.filter { it.connectNumber > -1 }.forEach {
            resultList[it.connectNumber].add(it)
        }
        return Connect(resultList)
    }


    /**
     * Linear search that returns the index of the first cluster holding the piece, or -1 when none
     * does.
     */
    fun checkList(connect: Connect, puzzleForCheck: Puzzle): Int {
        val list = connect.list
        for (i in 0 until list.size) {
            if (list[i].contains(puzzleForCheck)) {
                return i
            }
        }
        return -1
    }


    fun updateList(connect: Connect, puzzleFinger: Puzzle, puzzle: Puzzle) {
        val list = connect.list
        val indexFinger = checkList(connect, puzzleFinger)
        val indexPuzzle = checkList(connect, puzzle)
        when {
            indexFinger == -1 && indexPuzzle == -1 -> list.add(mutableListOf(puzzleFinger, puzzle))
            indexFinger != -1 && indexPuzzle == -1 -> list[indexFinger].add(puzzle)
            indexFinger == -1 -> list[indexPuzzle].add(puzzleFinger)
            // When both pieces are already in the same cluster, no branch matches and nothing
            // changes; a merge appends the joined list and removes both old ones, so the indices
            // of later clusters shift and stored connectNumbers go stale until setConnectNumbers
            // runs.
            indexFinger != indexPuzzle -> {
                val fingerList = list[indexFinger]
                val puzzleList = list[indexPuzzle]
                val newList = mutableListOf<Puzzle>()
                newList.addAll(fingerList)
                newList.addAll(puzzleList)
                list.add(newList)
                list.remove(fingerList)
                list.remove(puzzleList)
            }
        }
    }

    fun setConnectNumbers(connect: Connect, list: List<Puzzle>){
        val connectList = connect.list
        list.forEach { puzzle ->
            val connectNumber = (0 until connectList.size).firstOrNull { index ->
                connectList[index].contains(puzzle)
            }
            // Pieces found in no cluster keep their previous connectNumber.
            if (connectNumber != null) puzzle.connectNumber = connectNumber
        }
    }
}
