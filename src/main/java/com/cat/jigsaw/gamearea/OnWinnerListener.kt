package com.cat.jigsaw.gamearea

/** Listener interface for working with win scenario */
interface OnWinnerListener {
    /** Handler for win scenario */
    fun onWin()
}
