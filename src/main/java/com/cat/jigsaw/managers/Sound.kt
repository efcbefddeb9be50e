/*
 * Names each effect that SoundManager maps to a clip and plays.
 */
package com.cat.jigsaw.managers

enum class Sound {
    BUTTON_CLICK,
    DIAMONDS,
    PUZZLE_TO_PLACE,
    PUZZLE_MOVE,
    PUZZLE_CONNECT,
    WIN
}
