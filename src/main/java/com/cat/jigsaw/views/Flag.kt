/*
 * Tells which axis a photo frame may slide along.
 */
package com.cat.jigsaw.views

enum class Flag {
    VERTICAL, HORIZONTAL
}
