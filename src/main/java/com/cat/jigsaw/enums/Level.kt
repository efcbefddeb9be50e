/*
 * Three difficulty levels, declared in order from EASY to HARD.
 */
package com.cat.jigsaw.enums

enum class Level {

    EASY,
    MEDIUM,
    HARD
}
