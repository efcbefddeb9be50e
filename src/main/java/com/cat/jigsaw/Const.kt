/*
 * Groups app-wide constants: the shared-preferences file name and its keys, two sets of float
 * parameters for lighting-style effects, rotation angles, and pinch-scale bounds.
 */
package com.cat.jigsaw

object Const {
    //pref
    const val PREF = "CatJigsawPuzzles"

    const val ADS_FLAG = "ads_flag"

    const val CONNECT_NUMBER = "connect_number"

    const val DEGREES = "pref_key_degrees"
    const val COORDINATES_X = "pref_key_coordinates_x"
    const val COORDINATES_Y = "pref_key_coordinates_y"
    const val ANCHOR = "pref_key_anchor"

    const val BLUR_RADIUS_2 = 4.5f

    const val AMBIENT_2 = 0.3f

    const val SPECULAR_2 = 8.0f

    const val DIRECTION_X_2 = 1.0f

    const val DIRECTION_Y_2 = 1.0f

    const val DIRECTION_Z_2 = 1.3f

    /**
     * These match the _2 set except DIRECTION_Z, which is 1.8 here and 1.3 there.
     */
    const val BLUR_RADIUS = 4.5f

    const val AMBIENT = 0.3f

    const val SPECULAR = 8.0f

    const val DIRECTION_X = 1.0f

    const val DIRECTION_Y = 1.0f

    const val DIRECTION_Z = 1.8f

    const val DEGREES_90 = 90.0f
    const val DEGREES_180 = 180.0f
    const val DEGREES_270 = 270.0f
    const val DEGREES_360 = 360.0f

    /**
     * The starting scale of 1.0 lies inside the 0.5 to 2.0 bounds.
     */
    const val SCALE_DETECTOR_START = 1.0f
    const val SCALE_DETECTOR_MIN = 0.5f
    const val SCALE_DETECTOR_MAX = 2.0f

    const val F_0_333 = 0.333f
    const val F_0_666 = 0.666f
    const val F_1_666 = 1.666f
}
