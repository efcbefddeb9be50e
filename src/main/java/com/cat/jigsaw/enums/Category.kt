/*
 * Lists the kinds of puzzle content; PICTURES is the only one.
 */
package com.cat.jigsaw.enums

enum class Category {

    PICTURES
}
