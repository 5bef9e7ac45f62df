package com.dalrorex.b2bshop.view

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

/**
 * Draws a vertical divider at the right edge of every child except the last one.
 */
class CategoryItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    /**
     * Reused on every draw so onDraw allocates no Rect per child.
     */
    private val bounds = Rect()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top: Int
        val bottom: Int
        // The clip below is undone at the end, so it does not reach later drawing on this canvas.
        c.save()

        // Restrict drawing to the padded area when the RecyclerView clips to its padding
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            c.clipRect(
                    parent.paddingLeft,
                    top,
                    parent.width - parent.paddingRight,
                    bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }

        // The inclusive range 0..childCount-2 stops at the second-to-last child, so the last one
        // gets no divider. With zero or one child the range is empty.
        val lastIndexWithDivider = parent.childCount - 2
        (0..lastIndexWithDivider).forEach { i ->
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Right edge of the child including its translation
            val right = bounds.right + child.translationX.roundToInt()
            // The divider sits inside the child's right edge, intrinsicWidth pixels wide.
            val left = right - divider.intrinsicWidth
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
        c.restore()
    }
}
