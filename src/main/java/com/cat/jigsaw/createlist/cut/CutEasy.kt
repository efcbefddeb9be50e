/*
 * Appends one single-cubic edge per side to a Path, scaled by edge length h from the start point
 * (sX, sY). Both overrides of each side call one helper, so which of the two is called does not
 * change the side's shape.
 */
package com.cat.jigsaw.createlist.cut

import android.graphics.Path
import com.cat.jigsaw.Param

class CutEasy(param: Param, puzzleSize: Int, bitmapSize: Float) : AbstractCut(param, puzzleSize, bitmapSize) {

    /**
     * Only the bottom helper calls moveTo, opening a contour at (sX, sY + h); the other helpers
     * extend the path from its current point.
     */
    override fun bottomTop(h: Float, path: Path, sX: Float, sY: Float) = easyBottom(h, path, sX, sY)
    override fun bottomBottom(h: Float, path: Path, sX: Float, sY: Float) = easyBottom(h, path, sX, sY)

    override fun rightRight(h: Float, path: Path, sX: Float, sY: Float) = easyRight(h, path, sX, sY)
    override fun rightLeft(h: Float, path: Path, sX: Float, sY: Float) = easyRight(h, path, sX, sY)

    override fun topTop(h: Float, path: Path, sX: Float, sY: Float) = easyTop(h, path, sX, sY)
    override fun topBottom(h: Float, path: Path, sX: Float, sY: Float) = easyTop(h, path, sX, sY)

    override fun leftRight(h: Float, path: Path, sX: Float, sY: Float) = easyLeft(h, path, sX, sY)
    override fun leftLeft(h: Float, path: Path, sX: Float, sY: Float) = easyLeft(h, path, sX, sY)

    /**
     * Uses easyBottom's control points in reverse order and ends at (sX, sY + h), so it traces the
     * bottom curve backwards.
     */
    private fun easyTop(h: Float, path: Path, sX: Float, sY: Float) = with(path) {
        cubicTo(sX + h * F_0_6, sY + h * F_0_8, sX + h * F_0_4, sY + h * F_1_2, sX + 0, sY + h)
    }

    private fun easyBottom(h: Float, path: Path, sX: Float, sY: Float) = with(path) {
        moveTo(sX + 0, sY + h)
        cubicTo(sX + h * F_0_4, sY + h * F_1_2, sX + h * F_0_6, sY + h * F_0_8, sX + h, sY + h)
    }

    private fun easyLeft(h: Float, path: Path, sX: Float, sY: Float) = with(path) {
        cubicTo(sX + h * F_0_8, sY + h * F_0_4, sX + h * F_1_2, sY + h * F_0_6, sX + h, sY + h)
    }

    /**
     * Mirrors easyLeft the same way: its control points are reversed, and it ends at (sX + h, sY)
     * where easyLeft ends at (sX + h, sY + h).
     */
    private fun easyRight(h: Float, path: Path, sX: Float, sY: Float) = with(path) {
        cubicTo(sX + h * F_1_2, sY + h * F_0_6, sX + h * F_0_8, sY + h * F_0_4, sX + h, sY + 0)
    }
}
