/*
 * Keeps the list of saved-game keys and one percent string per key. Both are loaded from
 * preferences when the manager is built and then held in memory. Each change updates the in-memory
 * copy and writes the matching preference at once, so reads never go back to storage. Each percent
 * is stored under a preference name made by prefixing its key.
 */
package com.cat.jigsaw.managers

import android.content.Context
import com.cat.jigsaw.getListPref
import com.cat.jigsaw.getPref
import com.cat.jigsaw.putPref
import com.cat.jigsaw.removePref
import com.cat.jigsaw.saveListPref

class SavedGamesManager(private val ctx: Context) {
    private val savedGamesListKey = "savedGamesList"
    private val savedGamesList = ctx.getListPref(savedGamesListKey).toMutableList()

    private val percentForSavedGamesKey = "percentForSavedGames"
    /**
     * Keys with no stored percent map to the default empty string.
     */
    private val percentForSavedGamesMap = savedGamesList.associateWith {
        ctx.getPref(percentForSavedGamesKey + it, "")
    }.toMutableMap()

    fun getSavedGamesList(): List<String> = savedGamesList

    fun addKey(key: String) {
        if (!savedGamesList.contains(key)) {
            savedGamesList.add(key)
            ctx.saveListPref(savedGamesListKey, savedGamesList)
        }
    }

    fun removeKey(key: String) {
        if (savedGamesList.contains(key)) {
            savedGamesList.remove(key)
            ctx.saveListPref(savedGamesListKey, savedGamesList)
        }
    }

    fun getPercent(key: String): String {
        return percentForSavedGamesMap[key].orEmpty()
    }

    /**
     * Keys are read as slash-separated parts. Part 1 must equal the position, and among the
     * matches the key with the largest integer part 3 wins. For keys "p/2/a/4" and "p/2/a/6" with
     * position 2, the result is ("6x6", percent of the second). A part 3 that is missing or not a
     * number falls into the catch and gives two empty strings.
     */
    fun getSizeAndPercentWithPosition(position: Int): Pair<String, String> {
        val map = percentForSavedGamesMap.filter {
            val n = it.key.split("/")
            n[1] == position.toString()
        }
        return if (map.isEmpty()) {
            Pair("", "")
        } else {
            try {
                val key = map.maxByOrNull { key -> key.key.split("/")[3].toInt() }
                    ?.key.orEmpty()
                val s = key.split("/")[3]
                Pair("${s}x$s", getPercent(key))
            } catch (e: Exception) {
                Pair("", "")
            }
        }
    }

    fun addPercent(key: String, percent: Int) {
        // A percent of 75 is stored as "75%".
        val v = "$percent%"
        percentForSavedGamesMap[key] = v
        ctx.putPref(percentForSavedGamesKey + key, v)
    }

    fun removePercent(key: String) {
        percentForSavedGamesMap.remove(key)
        ctx.removePref(percentForSavedGamesKey + key)
    }
}
