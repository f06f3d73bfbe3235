/*
 * Draws the divider drawable above and below each attached row whose view holder is a
 * ContentDetailsPresenter, and leaves other rows without dividers. onDraw walks the attached
 * children and passes each match to drawAbove and drawBelow. Both methods span the parent's width
 * inside its horizontal padding.
 */
package com.calvinor.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.di3.DrawableIds

/**
 * Divider drawn above and below [ContentDetailsPresenter] items.
 */
class HorizontalDividerDecoration(context: Context, orientation: Int) :
        DividerItemDecoration(context, orientation) {

    private val divider: Drawable? = ContextCompat.getDrawable(context, DrawableIds.divider)

    private fun drawBelow(canvas: Canvas, parent: RecyclerView, child: View) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val target = divider ?: return

        // The divider starts just past the child's bottom margin. For example, child bottom 300,
        // bottomMargin 8 and intrinsic height 2 give bounds from 308 to 310.
        val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
        target.setBounds(left, top, right, top + target.intrinsicHeight)
        target.draw(canvas)
    }

    private fun drawAbove(canvas: Canvas, parent: RecyclerView, child: View) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val target = divider ?: return

        // This mirrors drawBelow above the child. For example, child top 100, topMargin 8 and
        // intrinsic height 2 place the divider from 90 to 92.
        val bottom = child.top - (child.layoutParams as RecyclerView.LayoutParams).topMargin
        target.setBounds(left, bottom - target.intrinsicHeight, right, bottom)
        target.draw(canvas)
    }

    /**
     * Overridden to draw dividers on top and bottom of the view.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            val viewHolder = parent.getChildViewHolder(v)
            if (viewHolder is ContentDetailsPresenter) {
                drawAbove(c, parent, v)
                drawBelow(c, parent, v)
            }
        }
    }
}
