/*
 * Appends jigsaw edge outlines to an Android Path, one cell edge of length h per call. Each edge
 * is three cubic Bézier curves whose points are F_ factors times h, plus the offset (sX, sY). Each
 * pair of methods follows the same route and differs only in the factors used for control points.
 * Only the bottom pair calls moveTo; the right, top and left methods continue from the path's
 * current point.
 */
package com.cat.jigsaw.createlist.cut

import android.graphics.Path
import com.cat.jigsaw.Param

class CutMedium(param: Param, puzzleSize: Int, bitmapSize: Float) :
    AbstractCut(param, puzzleSize, bitmapSize) {
    /**
     * Runs along y = h + sY from x = sX to x = h + sX; e.g. h = 100, sX = 10, sY = 20 starts at
     * (10, 120) and ends at (110, 120). The middle curve, from F_0_4·h to F_0_6·h, draws the knob
     * with control heights F_0_7·h.
     */
    override fun bottomTop(h: Float, path: Path, sX: Float, sY: Float) {
        path.moveTo(0 + sX, h + sY)
        path.cubicTo(
            F_0_1 * h + sX, F_1_1 * h + sY,
            F_0_5 * h + sX, F_1_1 * h + sY,
            F_0_4 * h + sX, h + sY
        )
        path.cubicTo(
            F_0_1 * h + sX, F_0_7 * h + sY,
            F_0_9 * h + sX, F_0_7 * h + sY,
            F_0_6 * h + sX, h + sY
        )
        path.cubicTo(
            F_0_5 * h + sX, F_1_1 * h + sY,
            F_0_9 * h + sX, F_1_1 * h + sY,
            h + sX, h + sY
        )
    }

    /**
     * Same endpoints as bottomTop; the shoulder curves use F_0_9 and the knob curve F_1_3 in place
     * of F_1_1 and F_0_7.
     */
    override fun bottomBottom(h: Float, path: Path, sX: Float, sY: Float) {
        path.moveTo(0 + sX, h + sY)
        path.cubicTo(
            F_0_1 * h + sX, F_0_9 * h + sY,
            F_0_5 * h + sX, F_0_9 * h + sY,
            F_0_4 * h + sX, h + sY
        )
        path.cubicTo(
            F_0_1 * h + sX, F_1_3 * h + sY,
            F_0_9 * h + sX, F_1_3 * h + sY,
            F_0_6 * h + sX, h + sY
        )
        path.cubicTo(
            F_0_5 * h + sX, F_0_9 * h + sY,
            F_0_9 * h + sX, F_0_9 * h + sY,
            h + sX, h + sY
        )
    }

    /**
     * Climbs x = h + sX through y = F_0_6·h and F_0_4·h to y = sY, starting from the current
     * point, so it joins without a gap where a bottom edge with the same offsets stops, (h + sX, h
     * + sY).
     */
    override fun rightRight(h: Float, path: Path, sX: Float, sY: Float) {
        path.cubicTo(
            F_0_9 * h + sX, F_0_9 * h + sY,
            F_0_9 * h + sX, F_0_5 * h + sY,
            h + sX, F_0_6 * h + sY
        )
        path.cubicTo(
            F_1_3 * h + sX, F_0_9 * h + sY,
            F_1_3 * h + sX, F_0_1 * h + sY,
            h + sX, F_0_4 * h + sY
        )
        path.cubicTo(
            F_0_9 * h + sX, F_0_5 * h + sY,
            F_0_9 * h + sX, F_0_1 * h + sY,
            h + sX, 0 + sY
        )
    }

    /**
     * Same route as rightRight; the knob's x controls use F_0_7 and the shoulders' F_1_1.
     */
    override fun rightLeft(h: Float, path: Path, sX: Float, sY: Float) {
        path.cubicTo(
            F_1_1 * h + sX, F_0_9 * h + sY,
            F_1_1 * h + sX, F_0_5 * h + sY,
            h + sX, F_0_6 * h + sY
        )
        path.cubicTo(
            F_0_7 * h + sX, F_0_9 * h + sY,
            F_0_7 * h + sX, F_0_1 * h + sY,
            h + sX, F_0_4 * h + sY
        )
        path.cubicTo(
            F_1_1 * h + sX, F_0_5 * h + sY,
            F_1_1 * h + sX, F_0_1 * h + sY,
            h + sX, 0 + sY
        )
    }

    /**
     * Moves right to left along y = h + sY through F_0_6·h and F_0_4·h to x = sX, starting from
     * the current point.
     */
    override fun topTop(h: Float, path: Path, sX: Float, sY: Float) {
        path.cubicTo(
            F_0_9 * h + sX, F_1_1 * h + sY,
            F_0_5 * h + sX, F_1_1 * h + sY,
            F_0_6 * h + sX, h + sY
        )
        path.cubicTo(
            F_0_9 * h + sX, F_0_7 * h + sY,
            F_0_1 * h + sX, F_0_7 * h + sY,
            F_0_4 * h + sX, h + sY
        )
        path.cubicTo(
            F_0_5 * h + sX, F_1_1 * h + sY,
            F_0_1 * h + sX, F_1_1 * h + sY,
            0 + sX, h + sY
        )
    }

    /**
     * Same route as topTop; shoulders use F_0_9 and the knob F_1_3.
     */
    override fun topBottom(h: Float, path: Path, sX: Float, sY: Float) {
        path.cubicTo(
            F_0_9 * h + sX, F_0_9 * h + sY,
            F_0_5 * h + sX, F_0_9 * h + sY,
            F_0_6 * h + sX, h + sY
        )
        path.cubicTo(
            F_0_9 * h + sX, F_1_3 * h + sY,
            F_0_1 * h + sX, F_1_3 * h + sY,
            F_0_4 * h + sX, h + sY
        )
        path.cubicTo(
            F_0_5 * h + sX, F_0_9 * h + sY,
            F_0_1 * h + sX, F_0_9 * h + sY,
            0 + sX, h + sY
        )
    }

    /**
     * Descends x = h + sX through F_0_4·h and F_0_6·h to y = h + sY, the opposite direction to the
     * right edge methods.
     */
    override fun leftRight(h: Float, path: Path, sX: Float, sY: Float) {
        path.cubicTo(
            F_0_9 * h + sX, F_0_1 * h + sY,
            F_0_9 * h + sX, F_0_5 * h + sY,
            h + sX, F_0_4 * h + sY
        )
        path.cubicTo(
            F_1_3 * h + sX, F_0_1 * h + sY,
            F_1_3 * h + sX, F_0_9 * h + sY,
            h + sX, F_0_6 * h + sY
        )
        path.cubicTo(
            F_0_9 * h + sX, F_0_5 * h + sY,
            F_0_9 * h + sX, F_0_9 * h + sY,
            h + sX, h + sY
        )
    }

    /**
     * Same route as leftRight; shoulders use F_1_1 and the knob F_0_7.
     */
    override fun leftLeft(h: Float, path: Path, sX: Float, sY: Float) {
        path.cubicTo(
            F_1_1 * h + sX, F_0_1 * h + sY,
            F_1_1 * h + sX, F_0_5 * h + sY,
            h + sX, F_0_4 * h + sY
        )
        path.cubicTo(
            F_0_7 * h + sX, F_0_1 * h + sY,
            F_0_7 * h + sX, F_0_9 * h + sY,
            h + sX, F_0_6 * h + sY
        )
        path.cubicTo(
            F_1_1 * h + sX, F_0_5 * h + sY,
            F_1_1 * h + sX, F_0_9 * h + sY,
            h + sX, h + sY
        )
    }
}
