/*
 * Cuts a square source image into puzzleSize × puzzleSize jigsaw pieces and draws their outlines,
 * with subclasses supplying the shape of each edge variant. Both public paths walk the grid row by
 * row. Each cell gets an overlapping window of cellSize * F_1_666 pixels, and getPath picks one of
 * the piece builders by corner, border or center position and by row, column and grid parity.
 * getBitmapsList crops the windows from param.bitmap, fills each outline with its window through
 * an embossed shader and scales it to param.cellSize. getBitmapForCustomizeView strokes the same
 * outlines onto one blank bitmap, and the Param extensions at the end choose the subclass from the
 * level.
 */
package com.cat.jigsaw.createlist.cut

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.EmbossMaskFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import com.cat.jigsaw.Const
import com.cat.jigsaw.Const.F_0_333
import com.cat.jigsaw.Const.F_0_666
import com.cat.jigsaw.Const.F_1_666
import com.cat.jigsaw.Param
import com.cat.jigsaw.enums.Level

/*
 *  Template method pattern
 *  methods(AbstractCut):     TMP methods(different Path for puzzle positions)
 */
abstract class AbstractCut(
  private val param: Param,
  private val puzzleSize: Int,
  private val bitmapSize: Float
) {
  /**
   * Grid pitch in source pixels; bitmapSize 1200 and puzzleSize 4 give 300.
   */
  private val cellSize: Float = bitmapSize / puzzleSize

  /**
   * Fixed fractions for the edge implementations; nothing in this class's own code reads them.
   */
  companion object {
    internal val F_0_1: Float = 0.1F
    internal val F_0_2: Float = 0.2F
    internal val F_0_3: Float = 0.3F
    internal val F_0_4: Float = 0.4F
    internal val F_0_5: Float = 0.5F
    internal val F_0_6: Float = 0.6F
    internal val F_0_7: Float = 0.7F
    internal val F_0_8: Float = 0.8F
    internal val F_0_9: Float = 0.9F
    internal val F_1_1: Float = 1.1F
    internal val F_1_2: Float = 1.2F
    internal val F_1_3: Float = 1.3F
  }

  /**
   * Cropping comes first, then shaping: cutPuzzles reads the window grid that cutBitmap returns,
   * so both must walk the grid in the same order with the same window size.
   */
  fun getBitmapsList(): List<Bitmap> {
    return cutPuzzles(cutBitmap())
  }

  /*
   * Outlines of all puzzle pieces drawn on one bitmap, for the customize view
   */
  fun getBitmapForCustomizeView(): Bitmap {
    // paintForBitmap only composites the tiles; paint strokes a one-pixel white outline with no
    // fill.
    val paintForBitmap = Paint(Paint.ANTI_ALIAS_FLAG)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.style = Paint.Style.STROKE
    paint.color = Color.WHITE
    paint.strokeWidth = 1.0F
    // Sized from bitmapSize, not from param.bitmap, so the outline sheet can be drawn at whatever
    // size the caller passes.
    val outlinesBitmap = Bitmap.createBitmap(
      bitmapSize.toInt(), bitmapSize.toInt(),
      Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(outlinesBitmap)
    var x = 0.0F
    var y = 0.0F
    // Window tops: row 0 starts at the top, row 1 starts cellSize * F_0_333 above its cell, later
    // rows step one cell from the previous top, and the last row is pinned so its window ends at
    // the bottom edge.
    for (i in 0 until puzzleSize) {
      if (i == 0) {
        y = 0.0F
      } else if (i == puzzleSize - 1) {
        y = bitmapSize - cellSize * F_1_666
      } else if (i == 1) {
        y = cellSize - cellSize * F_0_333
      } else {
        y += cellSize
      }
      for (j in 0 until puzzleSize) {
        if (j == 0) {
          x = 0.0F
        } else if (j == puzzleSize - 1) {
          x = bitmapSize - cellSize * F_1_666
        } else if (j == 1) {
          x = cellSize - cellSize * F_0_333
        } else {
          x += cellSize
        }
        // Each outline is drawn into its own window-sized tile so the path's window-local
        // coordinates land in place; the tile is then drawn at (x, y) on the sheet.
        val pieceBitmap = Bitmap.createBitmap(
          (cellSize * F_1_666).toInt(), (cellSize * F_1_666).toInt(),
          Bitmap.Config.ARGB_8888
        )
        val pieceCanvas = Canvas(pieceBitmap)
        pieceCanvas.drawPath(getPath(i, j), paint)
        canvas.drawBitmap(pieceBitmap, x, y, paintForBitmap)
        // The tile's pixels have already been drawn onto outlinesBitmap, so recycling it only
        // frees memory.
        pieceBitmap.recycle()
      }
    }
    return outlinesBitmap
  }

  /*
   *  cut puzzle bitmaps from main bitmap
   */
  private fun cutBitmap(): Array<Array<Bitmap?>> {
    // x and y carry over between iterations because middle rows and columns are reached by adding
    // cellSize to the previous value.
    var x = 0.0F
    var y = 0.0F
    // Starts as nulls; the loops set every cell before returning, which the !! in cutPuzzles
    // relies on.
    val bitmapArray = Array(puzzleSize) { arrayOfNulls<Bitmap?>(puzzleSize) }
    // Same placement rules as getBitmapForCustomizeView, and both must stay in step or the
    // outlines will not match the cut pieces. For example, bitmapSize 1200 and puzzleSize 4, with
    // F_0_333 and F_1_666 taken as 0.333 and 1.666, give lefts and tops of 0, 200, 500 and 700
    // after toInt, with 499-pixel windows.
    for (i in 0 until puzzleSize) {
      if (i == 0) {
        y = 0.0F
      } else if (i == puzzleSize - 1) {
        y = bitmapSize - cellSize * F_1_666
      } else if (i == 1) {
        y = cellSize - cellSize * F_0_333
      } else {
        y += cellSize
      }
      for (j in 0 until puzzleSize) {
        if (j == 0) {
          x = 0.0F
        } else if (j == puzzleSize - 1) {
          x = bitmapSize - cellSize * F_1_666
        } else if (j == 1) {
          x = cellSize - cellSize * F_0_333
        } else {
          x += cellSize
        }
        // The window must lie inside param.bitmap or Bitmap.createBitmap throws
        // IllegalArgumentException. In the example the last window ends at 700 + 499 = 1199 ≤
        // 1200.
        bitmapArray[i][j] = Bitmap.createBitmap(
          param.bitmap, x.toInt(), y.toInt(),
          (cellSize * F_1_666).toInt(), (cellSize * F_1_666).toInt()
        )
      }
    }
    return bitmapArray
  }

  /*
   *  the bitmap size for puzzle take is 1.666 * cellSize
   */
  private fun cutPuzzles(bitmapArray: Array<Array<Bitmap?>>): List<Bitmap> {
    // Filled row by row, so piece (i, j) lands at index i * puzzleSize + j.
    val targetList = ArrayList<Bitmap>(puzzleSize * puzzleSize)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // The emboss light set is chosen by param.puzzleSize: grids up to 8 per side get the first
    // set, larger ones the _2 set.
    if (param.puzzleSize <= 8) {
      paint.maskFilter = EmbossMaskFilter(
        floatArrayOf(Const.DIRECTION_X, Const.DIRECTION_Y, Const.DIRECTION_Z),
        Const.AMBIENT, Const.SPECULAR, Const.BLUR_RADIUS
      )
    } else {
      paint.maskFilter = EmbossMaskFilter(
        floatArrayOf(Const.DIRECTION_X_2, Const.DIRECTION_Y_2, Const.DIRECTION_Z_2),
        Const.AMBIENT_2, Const.SPECULAR_2, Const.BLUR_RADIUS_2
      )
    }
    for (i in 0 until puzzleSize) {
      for (j in 0 until puzzleSize) {
        val path = getPath(i, j)
        // The shader paints the cropped window under the path, so only the area inside the piece
        // outline is filled; CLAMP repeats edge pixels wherever the path reaches past the window.
        paint.shader = BitmapShader(bitmapArray[i][j]!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Drawn at source resolution on a transparent window-sized tile, because the path
        // coordinates are in source pixels; scaling happens afterwards.
        val toRecycle = Bitmap.createBitmap((cellSize * F_1_666).toInt(), (cellSize * F_1_666).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(toRecycle)
        canvas.drawPath(path, paint)
        // scale to the cell size given in param
        targetList.add(
          Bitmap.createScaledBitmap(
            toRecycle,
            (param.cellSize * F_1_666).toInt(), (param.cellSize * F_1_666).toInt(), true
          )
        )
        toRecycle.recycle()
      }
    }
    return targetList
  }

  /*
   * Get different Path by i, j
   */
  private fun getPath(i: Int, j: Int): Path {
    // Cases are tried in order, so corners are matched before the border branches, which would
    // otherwise also catch them. Bottom edges alternate by column parity and right edges by row
    // parity. This way each piece's bottomX pairs with topX on the piece below, and its rightX
    // pairs with leftX on the piece to its right. For example, (0,0) uses bottomTop and
    // rightRight, (1,0) uses topTop and (0,1) uses leftRight.
    val path = Path()
    // The last row and column sit at index puzzleSize - 1, and that index's parity decides which
    // alternating edge they get. With size 4, index 3 is odd and takes the odd-column
    // bottomBottom; with size 5, index 4 is even and takes bottomTop.
    val evenOrOdd = puzzleSize % 2 // 0: Even  1: Odd

    when {
      // Case1:  Four corners
      i == 0 && j == 0 -> puzzleTopFirst(cellSize, path)
      i == 0 && j == puzzleSize - 1 -> {
        if (evenOrOdd == 0) {
          puzzleTopLastEvenPuzzleSize(cellSize, path)
        } else {
          puzzleTopLastOddPuzzleSize(cellSize, path)
        }
      }
      i == puzzleSize - 1 && j == 0 -> {
        if (evenOrOdd == 0) {
          puzzleBottomFirstEvenPuzzleSize(cellSize, path)
        } else {
          puzzleBottomFirstOddPuzzleSize(cellSize, path)
        }
      }
      i == puzzleSize - 1 && j == puzzleSize - 1 -> {
        if (evenOrOdd == 0) {
          puzzleBottomLastEvenPuzzleSize(cellSize, path)
        } else {
          puzzleBottomLastOddPuzzleSize(cellSize, path)
        }
      }
      // Case2:  Four lines
      // top
      i == 0 -> if (j % 2 == 0) {
        puzzleTopMiddleEvenPosition(cellSize, path)
      } else {
        puzzleTopMiddleOddPosition(cellSize, path)
      }
      // bottom
      i == puzzleSize - 1 -> if (j % 2 == 0) {
        if (evenOrOdd == 0) {
          puzzleBottomMiddleEvenPositionEvenSize(cellSize, path)
        } else {
          puzzleBottomMiddleEvenPositionOddSize(cellSize, path)
        }
      } else {
        if (evenOrOdd == 0) {
          puzzleBottomMiddleOddPositionEvenSize(cellSize, path)
        } else {
          puzzleBottomMiddleOddPositionOddSize(cellSize, path)
        }
      }
      // left
      j == 0 -> if (i % 2 == 0) {
        puzzleLeftMiddleEvenPosition(cellSize, path)
      } else {
        puzzleLeftMiddleOddPosition(cellSize, path)
      }
      // right
      j == puzzleSize - 1 -> if (i % 2 == 0) {
        if (evenOrOdd == 0) {
          puzzleRightMiddleEvenPositionEvenSize(cellSize, path)
        } else {
          puzzleRightMiddleEvenPositionOddSize(cellSize, path)
        }
      } else {
        if (evenOrOdd == 0) {
          puzzleRightMiddleOddPositionEvenSize(cellSize, path)
        } else {
          puzzleRightMiddleOddPositionOddSize(cellSize, path)
        }
      }
      // Case3: Center
      else -> if (i % 2 == 0) {
        if (j % 2 == 0) {
          puzzleMiddleEvenLineSecond(cellSize, path)
        } else {
          puzzleMiddleEvenLineFirst(cellSize, path)
        }
      } else {
        if (j % 2 == 0) {
          puzzleMiddleOddLineSecond(cellSize, path)
        } else {
          puzzleMiddleOddLineFirst(cellSize, path)
        }
      }
    }
    return path
  }

  /**
   * Each builder traces the bottom, right, top and left edges in that order. The shift inside the
   * window is 0 for the first row or column, cellSize * F_0_333 for middle ones and cellSize *
   * F_0_666 for the last, matching where cutBitmap starts each window.
   */
  private fun puzzleTopFirst(cellSize: Float, path: Path) {
    bottomTop(cellSize, path, 0.0F, 0.0F)
    rightRight(cellSize, path, 0.0F, 0.0F)
    topLine(path, 0.0F, 0.0F)
    leftLine(cellSize, path, 0.0F, 0.0F)
  }

  /**
   * The top and left edge calls get offsets one step lower than the piece's own, for example
   * -cellSize * F_0_333 for the last column instead of cellSize * F_0_666. The straight line
   * helpers take the piece's own offset.
   */
  private fun puzzleTopLastEvenPuzzleSize(cellSize: Float, path: Path) {
    bottomBottom(cellSize, path, cellSize * F_0_666, 0.0F)
    rightLine(cellSize, path, cellSize * F_0_666, 0.0F)
    topLine(path, cellSize * F_0_666, 0.0F)
    leftRight(cellSize, path, -cellSize * F_0_333, 0.0F)
  }

  private fun puzzleTopLastOddPuzzleSize(cellSize: Float, path: Path) {
    bottomTop(cellSize, path, cellSize * F_0_666, 0.0F)
    rightLine(cellSize, path, cellSize * F_0_666, 0.0F)
    topLine(path, cellSize * F_0_666, 0.0F)
    leftRight(cellSize, path, -cellSize * F_0_333, 0.0F)
  }

  /**
   * The right edge follows the row-parity rule for row puzzleSize - 1: rightLeft when that row is
   * odd (even size) and rightRight when it is even (odd size).
   */
  private fun puzzleBottomFirstEvenPuzzleSize(cellSize: Float, path: Path) {
    bottomLine(cellSize, path, 0.0F, cellSize * F_0_666)
    rightLeft(cellSize, path, 0.0F, cellSize * F_0_666)
    topTop(cellSize, path, 0.0F, -cellSize * F_0_333)
    leftLine(cellSize, path, 0.0F, cellSize * F_0_666)
  }

  private fun puzzleBottomFirstOddPuzzleSize(cellSize: Float, path: Path) {
    bottomLine(cellSize, path, 0.0F, cellSize * F_0_666)
    rightRight(cellSize, path, 0.0F, cellSize * F_0_666)
    topTop(cellSize, path, 0.0F, -cellSize * F_0_333)
    leftLine(cellSize, path, 0.0F, cellSize * F_0_666)
  }

  private fun puzzleBottomLastEvenPuzzleSize(cellSize: Float, path: Path) {
    bottomLine(cellSize, path, cellSize * F_0_666, cellSize * F_0_666)
    rightLine(cellSize, path, cellSize * F_0_666, cellSize * F_0_666)
    topBottom(cellSize, path, cellSize * F_0_666, -cellSize * F_0_333)
    leftLeft(cellSize, path, -cellSize * F_0_333, cellSize * F_0_666)
  }

  private fun puzzleBottomLastOddPuzzleSize(cellSize: Float, path: Path) {
    bottomLine(cellSize, path, cellSize * F_0_666, cellSize * F_0_666)
    rightLine(cellSize, path, cellSize * F_0_666, cellSize * F_0_666)
    topTop(cellSize, path, cellSize * F_0_666, -cellSize * F_0_333)
    leftRight(cellSize, path, -cellSize * F_0_333, cellSize * F_0_666)
  }

  /**
   * The two top-row middle builders differ only in the bottom edge, which alternates with the
   * column.
   */
  private fun puzzleTopMiddleEvenPosition(cellSize: Float, path: Path) {
    bottomTop(cellSize, path, cellSize * F_0_333, 0.0F)
    rightRight(cellSize, path, cellSize * F_0_333, 0.0F)
    topLine(path, cellSize * F_0_333, 0.0F)
    leftRight(cellSize, path, -cellSize * F_0_666, 0.0F)
  }

  private fun puzzleTopMiddleOddPosition(cellSize: Float, path: Path) {
    bottomBottom(cellSize, path, cellSize * F_0_333, 0.0F)
    rightRight(cellSize, path, cellSize * F_0_333, 0.0F)
    topLine(path, cellSize * F_0_333, 0.0F)
    leftRight(cellSize, path, -cellSize * F_0_666, 0.0F)
  }

  private fun puzzleBottomMiddleEvenPositionEvenSize(cellSize: Float, path: Path) {
    bottomLine(cellSize, path, cellSize * F_0_333, cellSize * F_0_666)
    rightLeft(cellSize, path, cellSize * F_0_333, cellSize * F_0_666)
    topTop(cellSize, path, cellSize * F_0_333, -cellSize * F_0_333)
    leftLeft(cellSize, path, -cellSize * F_0_666, cellSize * F_0_666)
  }

  private fun puzzleBottomMiddleEvenPositionOddSize(cellSize: Float, path: Path) {
    bottomLine(cellSize, path, cellSize * F_0_333, cellSize * F_0_666)
    rightRight(cellSize, path, cellSize * F_0_333, cellSize * F_0_666)
    topTop(cellSize, path, cellSize * F_0_333, -cellSize * F_0_333)
    leftRight(cellSize, path, -cellSize * F_0_666, cellSize * F_0_666)
  }

  private fun puzzleBottomMiddleOddPositionEvenSize(cellSize: Float, path: Path) {
    bottomLine(cellSize, path, cellSize * F_0_333, cellSize * F_0_666)
    rightLeft(cellSize, path, cellSize * F_0_333, cellSize * F_0_666)
    topBottom(cellSize, path, cellSize * F_0_333, -cellSize * F_0_333)
    leftLeft(cellSize, path, -cellSize * F_0_666, cellSize * F_0_666)
  }

  private fun puzzleBottomMiddleOddPositionOddSize(cellSize: Float, path: Path) {
    bottomLine(cellSize, path, cellSize * F_0_333, cellSize * F_0_666)
    rightRight(cellSize, path, cellSize * F_0_333, cellSize * F_0_666)
    topBottom(cellSize, path, cellSize * F_0_333, -cellSize * F_0_333)
    leftRight(cellSize, path, -cellSize * F_0_666, cellSize * F_0_666)
  }

  /**
   * The two left-column middle builders differ only in the right edge, which alternates with the
   * row.
   */
  private fun puzzleLeftMiddleEvenPosition(cellSize: Float, path: Path) {
    bottomTop(cellSize, path, 0.0F, cellSize * F_0_333)
    rightRight(cellSize, path, 0.0F, cellSize * F_0_333)
    topTop(cellSize, path, 0.0F, -cellSize * F_0_666)
    leftLine(cellSize, path, 0.0F, cellSize * F_0_333)
  }

  private fun puzzleLeftMiddleOddPosition(cellSize: Float, path: Path) {
    bottomTop(cellSize, path, 0.0F, cellSize * F_0_333)
    rightLeft(cellSize, path, 0.0F, cellSize * F_0_333)
    topTop(cellSize, path, 0.0F, -cellSize * F_0_666)
    leftLine(cellSize, path, 0.0F, cellSize * F_0_333)
  }

  /**
   * The bottom edge follows the parity of column puzzleSize - 1, and the left edge pairs with the
   * rightX of column puzzleSize - 2 in this row's parity.
   */
  private fun puzzleRightMiddleEvenPositionEvenSize(cellSize: Float, path: Path) {
    bottomBottom(cellSize, path, cellSize * F_0_666, cellSize * F_0_333)
    rightLine(cellSize, path, cellSize * F_0_666, cellSize * F_0_333)
    topBottom(cellSize, path, cellSize * F_0_666, -cellSize * F_0_666)
    leftRight(cellSize, path, -cellSize * F_0_333, cellSize * F_0_333)
  }

  private fun puzzleRightMiddleEvenPositionOddSize(cellSize: Float, path: Path) {
    bottomTop(cellSize, path, cellSize * F_0_666, cellSize * F_0_333)
    rightLine(cellSize, path, cellSize * F_0_666, cellSize * F_0_333)
    topTop(cellSize, path, cellSize * F_0_666, -cellSize * F_0_666)
    leftRight(cellSize, path, -cellSize * F_0_333, cellSize * F_0_333)
  }

  private fun puzzleRightMiddleOddPositionEvenSize(cellSize: Float, path: Path) {
    bottomBottom(cellSize, path, cellSize * F_0_666, cellSize * F_0_333)
    rightLine(cellSize, path, cellSize * F_0_666, cellSize * F_0_333)
    topBottom(cellSize, path, cellSize * F_0_666, -cellSize * F_0_666)
    leftLeft(cellSize, path, -cellSize * F_0_333, cellSize * F_0_333)
  }

  private fun puzzleRightMiddleOddPositionOddSize(cellSize: Float, path: Path) {
    bottomTop(cellSize, path, cellSize * F_0_666, cellSize * F_0_333)
    rightLine(cellSize, path, cellSize * F_0_666, cellSize * F_0_333)
    topTop(cellSize, path, cellSize * F_0_666, -cellSize * F_0_666)
    leftLeft(cellSize, path, -cellSize * F_0_333, cellSize * F_0_333)
  }

  /**
   * In the middle builders, Second means an even column and First an odd one, which sets the top
   * and bottom edges. EvenLine and OddLine give the row parity, which sets the right and left
   * edges.
   */
  private fun puzzleMiddleEvenLineSecond(cellSize: Float, path: Path) {
    bottomTop(cellSize, path, cellSize * F_0_333, cellSize * F_0_333)
    rightRight(cellSize, path, cellSize * F_0_333, cellSize * F_0_333)
    topTop(cellSize, path, cellSize * F_0_333, -cellSize * F_0_666)
    leftRight(cellSize, path, -cellSize * F_0_666, cellSize * F_0_333)
  }

  private fun puzzleMiddleEvenLineFirst(cellSize: Float, path: Path) {
    bottomBottom(cellSize, path, cellSize * F_0_333, cellSize * F_0_333)
    rightRight(cellSize, path, cellSize * F_0_333, cellSize * F_0_333)
    topBottom(cellSize, path, cellSize * F_0_333, -cellSize * F_0_666)
    leftRight(cellSize, path, -cellSize * F_0_666, cellSize * F_0_333)
  }

  private fun puzzleMiddleOddLineSecond(cellSize: Float, path: Path) {
    bottomTop(cellSize, path, cellSize * F_0_333, cellSize * F_0_333)
    rightLeft(cellSize, path, cellSize * F_0_333, cellSize * F_0_333)
    topTop(cellSize, path, cellSize * F_0_333, -cellSize * F_0_666)
    leftLeft(cellSize, path, -cellSize * F_0_666, cellSize * F_0_333)
  }

  private fun puzzleMiddleOddLineFirst(cellSize: Float, path: Path) {
    bottomBottom(cellSize, path, cellSize * F_0_333, cellSize * F_0_333)
    rightLeft(cellSize, path, cellSize * F_0_333, cellSize * F_0_333)
    topBottom(cellSize, path, cellSize * F_0_333, -cellSize * F_0_666)
    leftLeft(cellSize, path, -cellSize * F_0_666, cellSize * F_0_333)
  }

  /*********  Common Paths  */
  protected abstract fun bottomTop(cellSize: Float, path: Path, x: Float, y: Float)

  /**
   * Subclass hooks: each adds one edge variant to path, shifted by x and y; which variant of a
   * pair is used follows the parity rules in getPath.
   */
  protected abstract fun bottomBottom(cellSize: Float, path: Path, x: Float, y: Float)

  protected abstract fun rightRight(cellSize: Float, path: Path, x: Float, y: Float)

  protected abstract fun rightLeft(cellSize: Float, path: Path, x: Float, y: Float)

  protected abstract fun topTop(cellSize: Float, path: Path, x: Float, y: Float)

  protected abstract fun topBottom(cellSize: Float, path: Path, x: Float, y: Float)

  protected abstract fun leftLeft(cellSize: Float, path: Path, x: Float, y: Float)

  protected abstract fun leftRight(cellSize: Float, path: Path, x: Float, y: Float)

  // 4 lines, start(0, cellSize), first move then lineTo
  private fun leftLine(cellSize: Float, path: Path, addX: Float, addY: Float) {
    // Straight left side, always called last, ending at (addX, cellSize + addY).
    path.lineTo(0 + addX, cellSize + addY)
  }

  private fun rightLine(cellSize: Float, path: Path, addX: Float, addY: Float) {
    // Straight right side to the window-local top-right corner; only last-column builders use it.
    path.lineTo(cellSize + addX, 0 + addY)
  }

  private fun topLine(path: Path, addX: Float, addY: Float) {
    // Straight top side to the top-left corner; only row 0 builders use it.
    path.lineTo(0 + addX, 0 + addY)
  }

  private fun bottomLine(cellSize: Float, path: Path, addX: Float, addY: Float) {
    // Only last-row builders use this, and always as their first call, because moveTo starts the
    // piece's contour at the bottom-left.
    path.moveTo(0 + addX, cellSize + addY)
    path.lineTo(cellSize + addX, cellSize + addY)
  }
}

// Cuts the whole bitmap into pieces using the cut style of the current level.
fun Param.getBitmapsList(): List<Bitmap> = when (level) {
    // Only the width is read, so rows are placed as if the image were square. An image shorter
    // than it is wide puts the lower windows outside it, and createBitmap then throws.
    Level.EASY -> CutEasy(this, puzzleSize, bitmap.width.toFloat())
    Level.MEDIUM -> CutMedium(this, puzzleSize, bitmap.width.toFloat())
    Level.HARD -> CutHard(this, puzzleSize, bitmap.width.toFloat())
}.getBitmapsList()

/**
 * Same subclass choice, but sized to the given bitmapSize, so the outline sheet can match a target
 * size rather than the source image.
 */
fun Param.getBitmapForCustomizeView(bitmapSize: Int): Bitmap = when (level) {
    Level.EASY -> CutEasy(this, puzzleSize, bitmapSize.toFloat())
    Level.MEDIUM -> CutMedium(this, puzzleSize, bitmapSize.toFloat())
    Level.HARD -> CutHard(this, puzzleSize, bitmapSize.toFloat())
}.getBitmapForCustomizeView()
