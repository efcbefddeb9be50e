/*
 * Appends a four-cubic edge per side to a Path, scaled by edge length h from the start point (sX,
 * sY), with joints placed at fractions of h along the edge. As in CutEasy, both overrides of each
 * side share one helper. Each top or left helper replays the matching bottom or right helper
 * backwards.
 */
package com.cat.jigsaw.createlist.cut

import android.graphics.Path
import com.cat.jigsaw.Param

class CutHard(param: Param, puzzleSize: Int, bitmapSize: Float) : AbstractCut(param, puzzleSize, bitmapSize) {
    /**
     * hardBottom alone calls moveTo. The other three helpers need the path's current point already
     * at their edge's start, or their first cubic begins from the wrong place.
     */
    override fun bottomTop(h: Float, path: Path, sX: Float, sY: Float) = hardBottom(h, path, sX, sY)
    override fun bottomBottom(h: Float, path: Path, sX: Float, sY: Float) = hardBottom(h, path, sX, sY)
    override fun rightRight(h: Float, path: Path, sX: Float, sY: Float) = hardRight(h, path, sX, sY)
    override fun rightLeft(h: Float, path: Path, sX: Float, sY: Float) = hardRight(h, path, sX, sY)
    override fun topTop(h: Float, path: Path, sX: Float, sY: Float) = hardTop(h, path, sX, sY)
    override fun topBottom(h: Float, path: Path, sX: Float, sY: Float) = hardTop(h, path, sX, sY)
    override fun leftRight(h: Float, path: Path, sX: Float, sY: Float) = hardLeft(h, path, sX, sY)
    override fun leftLeft(h: Float, path: Path, sX: Float, sY: Float) = hardLeft(h, path, sX, sY)

    /**
     * Reverses hardBottom: it swaps both the segment order and each segment's two control points.
     * Its joints run through F_0_8, F_0_5 and F_0_2 of h along x before it ends at (sX, sY + h).
     */
    private fun hardTop(h: Float, path: Path, sX: Float, sY: Float) = with(path) {
        cubicTo(sX + h * F_0_9, sY + h * F_1_1, sX + h * F_0_7, sY + h * F_1_1, sX + h * F_0_8, sY + h)
        cubicTo(sX + h, sY + h * F_0_8, sX + h * F_0_3, sY + h * F_0_8, sX + h * F_0_5, sY + h)
        cubicTo(sX + h * F_0_7, sY + h * F_1_2, sX + 0, sY + h * F_1_2, sX + h * F_0_2, sY + h)
        cubicTo(sX + h * F_0_3, sY + h * F_0_9, sX + h * F_0_1, sY + h * F_0_9, sX + 0, sY + h)
    }

    /**
     * Opens a contour at (sX, sY + h) and moves along x to (sX + h, sY + h). Every joint lies on y
     * = sY + h.
     */
    private fun hardBottom(h: Float, path: Path, sX: Float, sY: Float) = with(path) {
        moveTo(sX + 0, sY + h)
        cubicTo(sX + h * F_0_1, sY + h * F_0_9, sX + h * F_0_3, sY + h * F_0_9, sX + h * F_0_2, sY + h)
        cubicTo(sX + 0, sY + h * F_1_2, sX + h * F_0_7, sY + h * F_1_2, sX + h * F_0_5, sY + h)
        cubicTo(sX + h * F_0_3, sY + h * F_0_8, sX + h, sY + h * F_0_8, sX + h * F_0_8, sY + h)
        cubicTo(sX + h * F_0_7, sY + h * F_1_1, sX + h * F_0_9, sY + h * F_1_1, sX + h, sY + h)
    }

    /**
     * Keeps every joint at x = sX + h and ends at (sX + h, sY). Its joints at F_0_8, F_0_5 and
     * F_0_2 of h are hardLeft's in reverse, and hardLeft ends at (sX + h, sY + h).
     */
    private fun hardRight(h: Float, path: Path, sX: Float, sY: Float) = with(path) {
        cubicTo(sX + h * F_0_9, sY + h * F_0_9, sX + h * F_0_9, sY + h * F_0_7, sX + h, sY + h * F_0_8)
        cubicTo(sX + h * F_1_2, sY + h, sX + h * F_1_2, sY + h * F_0_3, sX + h, sY + h * F_0_5)
        cubicTo(sX + h * F_0_8, sY + h * F_0_7, sX + h * F_0_8, sY + 0, sX + h, sY + h * F_0_2)
        cubicTo(sX + h * F_1_1, sY + h * F_0_3, sX + h * F_1_1, sY + h * F_0_1, sX + h, sY + 0)
    }

    private fun hardLeft(h: Float, path: Path, sX: Float, sY: Float) = with(path) {
        cubicTo(sX + h * F_1_1, sY + h * F_0_1, sX + h * F_1_1, sY + h * F_0_3, sX + h, sY + h * F_0_2)
        cubicTo(sX + h * F_0_8, sY + 0, sX + h * F_0_8, sY + h * F_0_7, sX + h, sY + h * F_0_5)
        cubicTo(sX + h * F_1_2, sY + h * F_0_3, sX + h * F_1_2, sY + h, sX + h, sY + h * F_0_8)
        cubicTo(sX + h * F_0_9, sY + h * F_0_7, sX + h * F_0_9, sY + h * F_0_9, sX + h, sY + h)
    }
}
