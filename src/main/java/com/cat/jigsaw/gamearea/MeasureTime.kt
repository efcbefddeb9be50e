package com.cat.jigsaw.gamearea

import android.os.Handler
import android.os.Looper

/** This object should use for find a double tap logic */
object MeasureTime {
    var flagTimer = false

    /** Start timer */
    fun startTimer() {
        flagTimer = true
        val handler = Handler(Looper.getMainLooper())

        val mRunnable = object : Runnable {
            override fun run() {
                flagTimer = false
            }
        }

        handler.postDelayed(mRunnable, 200)
    }

}
