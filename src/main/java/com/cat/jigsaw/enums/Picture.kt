/*
 * Maps each of the 61 puzzle pictures, PICTURE0 through PICTURE60, to a small and a big drawable
 * resource. Both getters are exhaustive when expressions over the constant, so every constant
 * needs a branch in each, and a missing branch fails compilation. For a given constant, the two
 * getters use the same two-digit suffix, and that shared suffix is what keeps its small and big
 * images paired. Unlike Background, this enum stores no number of its own, so its ordinal, which
 * follows declaration order, is the only index it carries.
 */
package com.cat.jigsaw.enums

import com.cat.jigsaw.R

enum class Picture {

    /**
     * Constants run in declaration order, so PICTURE0 has ordinal 0 and PICTURE60 has ordinal 60.
     * Inserting a constant in the middle shifts the ordinal of every later one.
     */
    PICTURE0,
    PICTURE1,
    PICTURE2,
    PICTURE3,
    PICTURE4,
    PICTURE5,
    PICTURE6,
    PICTURE7,
    PICTURE8,
    PICTURE9,
    PICTURE10,
    PICTURE11,
    PICTURE12,
    PICTURE13,
    PICTURE14,
    PICTURE15,
    PICTURE16,
    PICTURE17,
    PICTURE18,
    PICTURE19,
    PICTURE20,
    PICTURE21,
    PICTURE22,
    PICTURE23,
    PICTURE24,
    PICTURE25,
    PICTURE26,
    PICTURE27,
    PICTURE28,
    PICTURE29,
    PICTURE30,
    PICTURE31,
    PICTURE32,
    PICTURE33,
    PICTURE34,
    PICTURE35,
    PICTURE36,
    PICTURE37,
    PICTURE38,
    PICTURE39,
    PICTURE40,
    PICTURE41,
    PICTURE42,
    PICTURE43,
    PICTURE44,
    PICTURE45,
    PICTURE46,
    PICTURE47,
    PICTURE48,
    PICTURE49,
    PICTURE50,
    PICTURE51,
    PICTURE52,
    PICTURE53,
    PICTURE54,
    PICTURE55,
    PICTURE56,
    PICTURE57,
    PICTURE58,
    PICTURE59,
    /**
     * The semicolon ends the constant list and is required because member declarations follow it.
     */
    PICTURE60;

    /**
     * Resource id of the small image for this picture, looked up anew on each read through the
     * branch that matches the constant.
     */
    val smallResId: Int
        get() = when (this) {
        // Resource names are zero-padded to two digits, so PICTURE0 maps to small00 and PICTURE7
        // to small07, while PICTURE10 onward use the number as it is, for example small10.
        PICTURE0 -> R.drawable.small00
        PICTURE1 -> R.drawable.small01
        PICTURE2 -> R.drawable.small02
        PICTURE3 -> R.drawable.small03
        PICTURE4 -> R.drawable.small04
        PICTURE5 -> R.drawable.small05
        PICTURE6 -> R.drawable.small06
        PICTURE7 -> R.drawable.small07
        PICTURE8 -> R.drawable.small08
        PICTURE9 -> R.drawable.small09
        PICTURE10 -> R.drawable.small10
        PICTURE11 -> R.drawable.small11
        PICTURE12 -> R.drawable.small12
        PICTURE13 -> R.drawable.small13
        PICTURE14 -> R.drawable.small14
        PICTURE15 -> R.drawable.small15
        PICTURE16 -> R.drawable.small16
        PICTURE17 -> R.drawable.small17
        PICTURE18 -> R.drawable.small18
        PICTURE19 -> R.drawable.small19
        PICTURE20 -> R.drawable.small20
        PICTURE21 -> R.drawable.small21
        PICTURE22 -> R.drawable.small22
        PICTURE23 -> R.drawable.small23
        PICTURE24 -> R.drawable.small24
        PICTURE25 -> R.drawable.small25
        PICTURE26 -> R.drawable.small26
        PICTURE27 -> R.drawable.small27
        PICTURE28 -> R.drawable.small28
        PICTURE29 -> R.drawable.small29
        PICTURE30 -> R.drawable.small30
        PICTURE31 -> R.drawable.small31
        PICTURE32 -> R.drawable.small32
        PICTURE33 -> R.drawable.small33
        PICTURE34 -> R.drawable.small34
        PICTURE35 -> R.drawable.small35
        PICTURE36 -> R.drawable.small36
        PICTURE37 -> R.drawable.small37
        PICTURE38 -> R.drawable.small38
        PICTURE39 -> R.drawable.small39
        PICTURE40 -> R.drawable.small40
        PICTURE41 -> R.drawable.small41
        PICTURE42 -> R.drawable.small42
        PICTURE43 -> R.drawable.small43
        PICTURE44 -> R.drawable.small44
        PICTURE45 -> R.drawable.small45
        PICTURE46 -> R.drawable.small46
        PICTURE47 -> R.drawable.small47
        PICTURE48 -> R.drawable.small48
        PICTURE49 -> R.drawable.small49
        PICTURE50 -> R.drawable.small50
        PICTURE51 -> R.drawable.small51
        PICTURE52 -> R.drawable.small52
        PICTURE53 -> R.drawable.small53
        PICTURE54 -> R.drawable.small54
        PICTURE55 -> R.drawable.small55
        PICTURE56 -> R.drawable.small56
        PICTURE57 -> R.drawable.small57
        PICTURE58 -> R.drawable.small58
        PICTURE59 -> R.drawable.small59
        // PICTURE60 is the last branch; a new PICTURE61 would need its own branch here and another
        // in bigResId.
        PICTURE60 -> R.drawable.small60
    }

    /**
     * Resource id of the big image, chosen by the same branch pattern as smallResId so that both
     * images of one picture share a suffix.
     */
    val bigResId: Int
        get() = when (this) {
        // Uses the same zero padding as the small names: PICTURE5 maps to big05 and PICTURE42 to
        // big42.
        PICTURE0 -> R.drawable.big00
        PICTURE1 -> R.drawable.big01
        PICTURE2 -> R.drawable.big02
        PICTURE3 -> R.drawable.big03
        PICTURE4 -> R.drawable.big04
        PICTURE5 -> R.drawable.big05
        PICTURE6 -> R.drawable.big06
        PICTURE7 -> R.drawable.big07
        PICTURE8 -> R.drawable.big08
        PICTURE9 -> R.drawable.big09
        PICTURE10 -> R.drawable.big10
        PICTURE11 -> R.drawable.big11
        PICTURE12 -> R.drawable.big12
        PICTURE13 -> R.drawable.big13
        PICTURE14 -> R.drawable.big14
        PICTURE15 -> R.drawable.big15
        PICTURE16 -> R.drawable.big16
        PICTURE17 -> R.drawable.big17
        PICTURE18 -> R.drawable.big18
        PICTURE19 -> R.drawable.big19
        PICTURE20 -> R.drawable.big20
        PICTURE21 -> R.drawable.big21
        PICTURE22 -> R.drawable.big22
        PICTURE23 -> R.drawable.big23
        PICTURE24 -> R.drawable.big24
        PICTURE25 -> R.drawable.big25
        PICTURE26 -> R.drawable.big26
        PICTURE27 -> R.drawable.big27
        PICTURE28 -> R.drawable.big28
        PICTURE29 -> R.drawable.big29
        PICTURE30 -> R.drawable.big30
        PICTURE31 -> R.drawable.big31
        PICTURE32 -> R.drawable.big32
        PICTURE33 -> R.drawable.big33
        PICTURE34 -> R.drawable.big34
        PICTURE35 -> R.drawable.big35
        PICTURE36 -> R.drawable.big36
        PICTURE37 -> R.drawable.big37
        PICTURE38 -> R.drawable.big38
        PICTURE39 -> R.drawable.big39
        PICTURE40 -> R.drawable.big40
        PICTURE41 -> R.drawable.big41
        PICTURE42 -> R.drawable.big42
        PICTURE43 -> R.drawable.big43
        PICTURE44 -> R.drawable.big44
        PICTURE45 -> R.drawable.big45
        PICTURE46 -> R.drawable.big46
        PICTURE47 -> R.drawable.big47
        PICTURE48 -> R.drawable.big48
        PICTURE49 -> R.drawable.big49
        PICTURE50 -> R.drawable.big50
        PICTURE51 -> R.drawable.big51
        PICTURE52 -> R.drawable.big52
        PICTURE53 -> R.drawable.big53
        PICTURE54 -> R.drawable.big54
        PICTURE55 -> R.drawable.big55
        PICTURE56 -> R.drawable.big56
        PICTURE57 -> R.drawable.big57
        PICTURE58 -> R.drawable.big58
        PICTURE59 -> R.drawable.big59
        // The big names end at big60, matching the last small name, small60.
        PICTURE60 -> R.drawable.big60
    }
}
