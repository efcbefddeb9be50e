/*
 * Runs a builder through every fill step in one pass; assign abstractBuilder before calling
 * constructList.
 */
package com.cat.jigsaw.createlist.listbuilder

class DirectorPuzzle {
    var abstractBuilder: AbstractListBuilderPuzzle? = null

    /**
     * Order matters: fillConnectNumber reads and may reset the degrees loaded by fillDegrees. With
     * abstractBuilder null, nothing runs.
     */
    fun constructList() {
        abstractBuilder?.fillCoordinatesX()
        abstractBuilder?.fillCoordinatesY()
        abstractBuilder?.fillAnchorX()
        abstractBuilder?.fillAnchorY()
        abstractBuilder?.fillDegrees()
        abstractBuilder?.fillCenterX()
        abstractBuilder?.fillCenterY()
        abstractBuilder?.fillAnchor()
        abstractBuilder?.fillConnectNumber()
        abstractBuilder?.fillIndexLeft()
        abstractBuilder?.fillIndexTop()
    }
}
