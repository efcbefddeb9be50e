/*
 * Saves, deletes and resets games in the app's shared preferences, writing five values per piece
 * under keys built from a constant prefix, the game key and the piece sequence. saveList also
 * records the key and the completion percent in SavedGamesManager, and removeGame removes both
 * again. restartGame clears the stored game first, then unpins every piece, lays the pieces out
 * again and rebuilds the connection groups.
 */
package com.cat.jigsaw.util

import android.content.Context

import com.cat.jigsaw.Const
import com.cat.jigsaw.Puzzle
import com.cat.jigsaw.getKey
import com.cat.jigsaw.getPref
import com.cat.jigsaw.parseKey
import com.cat.jigsaw.gamearea.Management
import com.cat.jigsaw.managers.SavedGamesManager

object SaveGameUtil {

    /**
     * True when every piece is anchored, which is also the win test; an empty list counts as true.
     */
    fun checkList(list: List<Puzzle>): Boolean = list.filter { !it.isAnchor }.isEmpty()

    fun saveList(context: Context,
                 key: String,
                 list: List<Puzzle>,
                 savedGamesManager: SavedGamesManager): Boolean {
        savedGamesManager.addKey(key)
        savedGamesManager.addPercent(key, getPercent(list))
        val edit = context.getPref().edit()
        for (it in list) {
            edit.putFloat(Const.COORDINATES_X + key + it.sequence, it.x)
            edit.putFloat(Const.COORDINATES_Y + key + it.sequence, it.y)
            edit.putFloat(Const.DEGREES + key + it.sequence, it.degrees)
            edit.putBoolean(Const.ANCHOR + key + it.sequence, it.isAnchor)
            edit.putInt(Const.CONNECT_NUMBER + key + it.sequence, it.connectNumber)
        }
        edit.apply()

        return false
    }

    private fun getPercent(list: List<Puzzle>): Int {
        val number = list.count {it.isAnchor}
        // Anchored share cut down to a whole percent: 3 of 16 gives 18.75, stored as 18.
        return (number.toFloat() / list.size * 100).toInt()
    }

    fun removeGame(context: Context,
                   key: String,
                   savedGamesManager: SavedGamesManager): Boolean {
        savedGamesManager.removeKey(key)
        savedGamesManager.removePercent(key)
        val edit = context.getPref().edit()
        val cells = context.parseKey(key).puzzleSize
        // Clears sequences 0 through puzzleSize² − 1, so a size of 4 clears 16 pieces; this
        // matches saveList only when the sequences cover that range.
        for (i in 0 until (cells * cells)) {
            edit.remove(Const.COORDINATES_X + key + i)
            edit.remove(Const.COORDINATES_Y + key + i)
            edit.remove(Const.DEGREES + key + i)
            edit.remove(Const.ANCHOR + key + i)
            edit.remove(Const.CONNECT_NUMBER + key + i)
        }
        edit.apply()
        return true
    }

    fun restartGame(context: Context,
                    management: Management,
                    startOffset: Long, savedGamesManager: SavedGamesManager): Boolean {
        if (removeGame(context, management.param.getKey(), savedGamesManager)) {
            for (it in management.list) {
                it.isAnchor = false
                it.connectNumber = -1
            }
            // Flags and connect numbers are reset before repositioning, and the groups are rebuilt
            // afterwards from the fresh list state.
            LoadGameUtil.moveToStartPositions(context, management, savedGamesManager, startOffset)
            management.connect = ConnectUtil.getConnectInstance(management.list)
        }
        return true
    }
}
