/*
 * Routes touch events to the touch utilities, using searchFlag to switch between looking for a
 * piece and dragging one. A down that catches a piece clears the flag, later moves drag it through
 * connect, and touchUp decides when searching resumes.
 */
package com.cat.jigsaw.gamearea

import com.cat.jigsaw.Param
import com.cat.jigsaw.Puzzle
import com.cat.jigsaw.managers.SoundManager
import com.cat.jigsaw.util.Connect
import com.cat.jigsaw.util.ConnectUtil
import com.cat.jigsaw.util.TouchDownUtil
import com.cat.jigsaw.util.TouchMoveUtil
import com.cat.jigsaw.util.TouchUpUtil

/** Main manager for our game */
class Management(val param: Param, val list: MutableList<Puzzle>, val draw: DrawElements,
                 private val soundManager: SoundManager, val isRotate: Boolean) {
    var isShowHelp: Boolean = false
    var listener: OnWinnerListener? = null
    var connect: Connect = ConnectUtil.getConnectInstance(list)

    private val measureTime = MeasureTime

    private var searchFlag = true

    var isLockScreen = true

    /** On touch down handler */
    fun touchDown(x: Float, y: Float): Boolean {

        // Logic for search piece by x and y |
        if (searchFlag) {
            // The search result becomes the new flag, so false means a piece was caught.
            searchFlag = TouchDownUtil.searchPuzzle(list, x, y, param, connect)

            // With rotation on, a catch opens MeasureTime's 200 ms window, which upPuzzle then
            // receives.
            if (!searchFlag && isRotate) measureTime.startTimer()
        }
        //-----------------------------------+

        return false
    }

    /** On touch move handler */
    fun touchMove(changeX: Float, changeY: Float): Boolean {
        return if (!searchFlag) {
            TouchMoveUtil.movePuzzle(list, changeX, changeY, connect)
            false
        } else true
    }

    /** On touch up handler */
    fun touchUp(): Boolean {
        // Only runs after a catch; upPuzzle's result sets whether the next down searches again.
        if (!searchFlag) searchFlag = TouchUpUtil.upPuzzle(listener, list, param, connect, measureTime, soundManager)
        return false
    }

}
