package com.cat.jigsaw.gamearea

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The board: draws the table, the tip and the pieces of [Management] and hands it the touches. */
class GameArea(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var historicalX: Float = 0F
    private var historicalY: Float = 0F
    private var management: Management? = null
    private val tablePaint = Paint().apply { color = Color.argb(96, 0, 0, 0) }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun addManagement(management: Management) {
        this.management = management
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val management = management ?: return
        // The lock button keeps the screen on while the board shows.
        keepScreenOn = management.isLockScreen
        val table = management.draw.tableRect
        canvas.drawRect(table, tablePaint)
        if (management.isShowHelp) canvas.drawBitmap(management.draw.helpBitmap, table.left, table.top, bitmapPaint)
        // The last piece is the active one, so it is drawn on top.
        for (puzzle in management.list) canvas.drawBitmap(puzzle.bitmap, puzzle.getMatrix(), bitmapPaint)
        // Redrawn every frame, so the animators show, as PhotoView does.
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val management = management ?: return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> management.touchDown(event.x, event.y)
            MotionEvent.ACTION_MOVE -> management.touchMove(event.x - historicalX, event.y - historicalY)
            MotionEvent.ACTION_UP -> management.touchUp()
        }
        historicalX = event.x
        historicalY = event.y
        return true
    }
}
