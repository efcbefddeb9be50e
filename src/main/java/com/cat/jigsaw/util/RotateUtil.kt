/*
 * Turns the selected piece, the last one in the list, a quarter turn with animation, and when that
 * piece belongs to a connected group it turns every member of the group together. startRotate asks
 * ConnectUtil for the piece's group and treats -1 as no group, then takes the single-piece or
 * group path. The group path moves each member's position around the middle of the group's
 * bounding box while animating its degrees, so the shape stays rigid. Every change runs through
 * ObjectAnimator on Puzzle properties with one shared duration.
 */
package com.cat.jigsaw.util

import android.animation.ObjectAnimator

import com.cat.jigsaw.Const
import com.cat.jigsaw.Puzzle

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object RotateUtil {

    /**
     * Duration in milliseconds shared by every position and angle animator started here.
     */
    private var durationForRotate: Long = 300

    fun startRotate(list: List<Puzzle>, connect: Connect) {
        val puzzle = list[list.size - 1]
        val index = ConnectUtil.checkList(connect, puzzle)
        if (index == -1) {
            startRotatePuzzle(puzzle)
        } else {
            startRotateList(puzzle, index, connect)
        }
    }

    private fun startRotatePuzzle(puzzle: Puzzle): Boolean {
        val from = puzzle.degrees
        // Steps the angle to the next right angle; a piece caught mid-animation at any other angle
        // is left alone and false is returned.
        val to: Float = when (from) {
            0f -> Const.DEGREES_90
            Const.DEGREES_90 -> Const.DEGREES_180
            Const.DEGREES_180 -> Const.DEGREES_270
            Const.DEGREES_270 -> Const.DEGREES_360
            else -> return false
        }
        createObjectAnimator(puzzle, "degrees", from, to)
        return true
    }


    private fun startRotateList(puzzle: Puzzle, index: Int, connect: Connect): Boolean {
        val list = connect.getListWithIndex(index)
        // Bounding box of the member positions; the null fallbacks give 0 for an empty group.
        val leftBorder: Float = list.minBy { it.x }?.x ?: 0f
        val topBorder: Float = list.minBy { it.y }?.y ?: 0f
        val rightBorder: Float = list.maxBy { it.x }?.x ?: 0f
        val bottomBorder: Float = list.maxBy { it.y }?.y ?: 0f
        val centerX = leftBorder + (rightBorder - leftBorder) / 2
        val centerY = topBorder + (bottomBorder - topBorder) / 2
        val from = puzzle.degrees
        val to: Float = when (from) {
            0f -> Const.DEGREES_90
            Const.DEGREES_90 -> Const.DEGREES_180
            Const.DEGREES_180 -> Const.DEGREES_270
            Const.DEGREES_270 -> Const.DEGREES_360
            else -> return false
        }
        for (it in list) {
            val radius = getRadius(centerX, centerY, it.x, it.y)
            val degrees = getDegrees(centerX, centerY, it.x, it.y)
            if (radius != 0f) {
                // it's not a puzzle in a list center
                val fromX: Float = it.x
                // Adding a quarter turn to the polar angle swings the position around the center;
                // taking DEGREES_90 as 90, a piece at (10, 0) from a center at (0, 0) has radius
                // 10 and angle 0, so it moves to (0, 10).
                val toX: Float = getCoordX(centerX, radius, Const.DEGREES_90 + degrees)
                val fromY: Float = it.y
                val toY: Float = getCoordY(centerY, radius, Const.DEGREES_90 + degrees)
                createObjectAnimator(it, "x", fromX, toX)
                createObjectAnimator(it, "y", fromY, toY)
            }
            createObjectAnimator(it, "degrees", from, to)
        }
        return true
    }

    private fun createObjectAnimator(puzzle: Puzzle, propertyName: String, from: Float, to: Float) {
        val animator = ObjectAnimator.ofFloat(puzzle,
                propertyName,
                from,
                to)
        animator.duration = durationForRotate
        animator.start()
    }

    private fun getRadius(x0: Float, y0: Float, x1: Float, y1: Float): Float {
        return sqrt((x0 - x1).toDouble().pow(2.0) + (y0 - y1).toDouble().pow(2.0)).toFloat()
    }

    private fun getDegrees(x0: Float, y0: Float, x1: Float, y1: Float): Float {
        return Math.toDegrees(atan2((y1 - y0).toDouble(), (x1 - x0).toDouble())).toFloat()
    }

    private fun getCoordX(center: Float, radius: Float, degrees: Float): Float {
        return (center + radius * cos(Math.toRadians(degrees.toDouble()))).toFloat()
    }

    private fun getCoordY(center: Float, radius: Float, degrees: Float): Float {
        return (center + radius * sin(Math.toRadians(degrees.toDouble()))).toFloat()
    }
}
