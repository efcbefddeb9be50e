/*
 * Maps each of the fifteen background choices to a stored number and to a small and a big drawable
 * resource. Both resource ids are computed on every read by an exhaustive when over the constant,
 * so a new constant needs a branch in both getters or compilation fails.
 */
package com.cat.jigsaw.enums

import com.cat.jigsaw.R

/**
 * backNumber equals the constant's suffix (BACKGROUND3 has 3) but is written out by hand, so
 * reordering the constants changes their ordinal while backNumber stays as written.
 */
enum class Background(val backNumber: Int) {

    BACKGROUND0(0),
    BACKGROUND1(1),
    BACKGROUND2(2),
    BACKGROUND3(3),
    BACKGROUND4(4),
    BACKGROUND5(5),
    BACKGROUND6(6),
    BACKGROUND7(7),
    BACKGROUND8(8),
    BACKGROUND9(9),
    BACKGROUND10(10),
    BACKGROUND11(11),
    BACKGROUND12(12),
    BACKGROUND13(13),
    BACKGROUND14(14);

    /**
     * Resource id of the small image; for example BACKGROUND10 yields small_background_10.
     */
    val smallResId: Int
        get() = when (this) {
        BACKGROUND0 -> R.drawable.small_background_0
        BACKGROUND1 -> R.drawable.small_background_1
        BACKGROUND2 -> R.drawable.small_background_2
        BACKGROUND3 -> R.drawable.small_background_3
        BACKGROUND4 -> R.drawable.small_background_4
        BACKGROUND5 -> R.drawable.small_background_5
        BACKGROUND6 -> R.drawable.small_background_6
        BACKGROUND7 -> R.drawable.small_background_7
        BACKGROUND8 -> R.drawable.small_background_8
        BACKGROUND9 -> R.drawable.small_background_9
        BACKGROUND10 -> R.drawable.small_background_10
        BACKGROUND11 -> R.drawable.small_background_11
        BACKGROUND12 -> R.drawable.small_background_12
        BACKGROUND13 -> R.drawable.small_background_13
        BACKGROUND14 -> R.drawable.small_background_14
    }

    /**
     * Resource id of the big image, paired with smallResId by the same suffix number.
     */
    val bigResId: Int
        get() = when (this) {
        BACKGROUND0 -> R.drawable.big_background_0
        BACKGROUND1 -> R.drawable.big_background_1
        BACKGROUND2 -> R.drawable.big_background_2
        BACKGROUND3 -> R.drawable.big_background_3
        BACKGROUND4 -> R.drawable.big_background_4
        BACKGROUND5 -> R.drawable.big_background_5
        BACKGROUND6 -> R.drawable.big_background_6
        BACKGROUND7 -> R.drawable.big_background_7
        BACKGROUND8 -> R.drawable.big_background_8
        BACKGROUND9 -> R.drawable.big_background_9
        BACKGROUND10 -> R.drawable.big_background_10
        BACKGROUND11 -> R.drawable.big_background_11
        BACKGROUND12 -> R.drawable.big_background_12
        BACKGROUND13 -> R.drawable.big_background_13
        BACKGROUND14 -> R.drawable.big_background_14
    }
}
