/*
 * Animates every piece from its anchor point to a start position when a game loads: the saved
 * positions for a saved non-photo game, otherwise random spots near the top or bottom edge. Both
 * paths play an x/y AnimatorSet with the same start delay and a duration that grows with
 * puzzleSize. When rotation is on, they also animate the "degrees" property from 0. ObjectAnimator
 * drives "x", "y" and "degrees" by property name on Puzzle.
 */
package com.cat.jigsaw.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context

import com.cat.jigsaw.Const
import com.cat.jigsaw.Param
import com.cat.jigsaw.Puzzle
import com.cat.jigsaw.getKey
import com.cat.jigsaw.getHeight
import com.cat.jigsaw.getWidth
import com.cat.jigsaw.gamearea.Management
import com.cat.jigsaw.managers.SavedGamesManager

import java.util.Random

object LoadGameUtil {
    /**
     * Milliseconds per unit of puzzleSize, so puzzleSize 4 gives 800 ms.
     */
    private var DURATION_FACTOR: Long = 200L
    private var random: Random = Random()

    private var array: FloatArray = floatArrayOf(0f, Const.DEGREES_90, Const.DEGREES_180, Const.DEGREES_270)
    /**
     * Picked once when the object is first initialised, so every piece in every random layout
     * during the process gets this same angle.
     */
    private var randomDegrees: Float = array[random.nextInt(array.size)]

    fun moveToStartPositions(context: Context, management: Management,
                             savedGamesManager: SavedGamesManager, startOffset: Long) {
        // A saved entry under the param's key selects saved positions; photo puzzles always take
        // random positions.
        if (savedGamesManager.getSavedGamesList().contains(management.param.getKey())
                && !management.param.photoPuzzle) {
            moveToSavedPositions(management, startOffset)
        } else {
            moveToRandomPositions(context, management, startOffset)
        }
    }

    private fun moveToRandomPositions(context: Context, management: Management, startOffset: Long) {
        val list = management.list
        val param = management.param
        val duration = param.puzzleSize * DURATION_FACTOR

        for (puzzle in list) {
            val animatorX = ObjectAnimator.ofFloat(puzzle, "x", puzzle.anchorX,
                    getRandomX(context, param))
            val animatorY = ObjectAnimator.ofFloat(puzzle, "y", puzzle.anchorY,
                    getRandomY(context, param))

            AnimatorSet().apply {
                playTogether(animatorX, animatorY)
                startDelay = startOffset
                this.duration = duration
                start()
            }
            if (management.isRotate) {
                ObjectAnimator.ofFloat(puzzle, "degrees", 0f, randomDegrees).apply {
                    startDelay = startOffset
                    this.duration = duration
                    start()
                }
            }
        }
    }

    private fun getRandomX(context: Context, param: Param): Float {
        val halfSize = param.halfCellSize
        val w = context.getWidth()
        // Gives a centre in [halfSize, w - halfSize), so the piece stays on screen: w 1080 and
        // halfSize 50 give 50 to 1029. Needs w greater than two half cells, or nextInt throws.
        return random.nextInt(w - 2 * halfSize.toInt()) + halfSize
    }

    private fun getRandomY(context: Context, param: Param): Float {
        val halfSize = param.halfCellSize
        val shiftY = param.shiftY
        val h = context.getHeight()
        var value: Float
        do {
            value = random.nextInt(h - 2 * halfSize.toInt()) + halfSize
        } while (value > shiftY && value < h - shiftY)
        return value
    }

    private fun moveToSavedPositions(management: Management, startOffset: Long) {
        val list = management.list
        val param = management.param
        val duration = param.puzzleSize * DURATION_FACTOR

        for (puzzle in list) {
            // puzzle.x and puzzle.y are read here, before the animation moves the piece, so they
            // act as the end values.
            val animatorX = ObjectAnimator.ofFloat(puzzle, "x", puzzle.anchorX,
                    puzzle.x)
            val animatorY = ObjectAnimator.ofFloat(puzzle, "y", puzzle.anchorY,
                    puzzle.y)
            AnimatorSet().apply {
                playTogether(animatorX, animatorY)
                startDelay = startOffset
                this.duration = duration
                start()
            }
            if (management.isRotate) {
                // Rotates from 0 to the angle the piece already holds.
                ObjectAnimator.ofFloat(puzzle, "degrees", 0f,
                        puzzle.degrees).apply {
                    startDelay = startOffset
                    this.duration = duration
                    start()
                }
            }
        }
    }
}
