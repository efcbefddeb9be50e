/*
 * Declares eleven fill steps that DirectorPuzzle calls in a fixed order and ListBuilderPuzzle
 * implements.
 */
package com.cat.jigsaw.createlist.listbuilder

abstract class AbstractListBuilderPuzzle {
    abstract fun fillCoordinatesX()
    abstract fun fillCoordinatesY()
    abstract fun fillAnchorX()
    abstract fun fillAnchorY()
    abstract fun fillDegrees()
    abstract fun fillCenterX()
    abstract fun fillCenterY()
    abstract fun fillAnchor()
    abstract fun fillConnectNumber()
    abstract fun fillIndexLeft()
    abstract fun fillIndexTop()
}
