package com.cat.jigsaw.managers

import android.content.Context

import com.cat.jigsaw.enums.Background
import com.cat.jigsaw.getPref
import com.cat.jigsaw.putPref

/** Manager for backgrounds */
class BackManager(private val ctx: Context) {
    /** Key for preference */
    private val backSavedKey = "backSavedKey"

    private val backNumberFromPref = ctx.getPref(backSavedKey, 0)

    /** Setting current value of our background in preference */
    var currentBack: Background = Background.values().find { it.backNumber == backNumberFromPref } ?: Background.BACKGROUND0

        set(value) {
            field = value
            ctx.putPref(backSavedKey, field.backNumber)
        }

}
