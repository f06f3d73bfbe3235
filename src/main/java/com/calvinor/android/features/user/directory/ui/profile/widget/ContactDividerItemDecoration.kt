/*
 * Draws a horizontal divider, using the theme's listDivider drawable, above every attached
 * ContactFieldViewHolder row except the first such row; rows of other holder types get no divider
 * and are skipped when finding that first row. The drawable is read once at construction, and when
 * it is missing onDraw draws nothing. No item offsets are added here, so each divider is painted
 * over the top edge of its row's decorated bounds rather than into reserved space. When withInset
 * is true, dividers start a dimension resource further from the left edge.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import app.di3.IntegerIds
import kotlin.math.roundToInt
import logging.Logger

/**
 * A [androidx.recyclerview.widget.RecyclerView.ItemDecoration] that draws divider only between
 * [com.calvinor.android.features.user.directory.ui.profile.widget.ContactFieldViewHolder].
 *
 */
class ContactDividerItemDecoration(context: Context, withInset: Boolean) : RecyclerView.ItemDecoration() {

    /**
     * Holds a single attribute, so index 0 in the getDrawable call below refers to listDivider.
     */
    private val ATTRS = intArrayOf(android.R.attr.listDivider)

    /**
     * Stays null when the theme does not define listDivider.
     */
    private var divider: Drawable?

    private val dividerInsetStart: Int = if (withInset) context.resources.getDimensionPixelSize(IntegerIds.C) else 0

    init {
        val styledAttributes = context.obtainStyledAttributes(ATTRS)
        divider = styledAttributes.getDrawable(0)
        if (divider == null) {
            Logger.warn(
                "@android:attr/listDivider was not set in the theme used for this " +
                    "DividerItemDecoration. Please set that attribute with " +
                    "setDrawable()"
            )
        }
        // The TypedArray is released only after the drawable has been read from it.
        styledAttributes.recycle()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Reads the field into a non-null local once, so the rest of the pass uses one drawable.
        val divider = this.divider ?: return
        if (parent.layoutManager == null) {
            return
        }

        canvas.save()
        val left: Int
        val right: Int

        // Clipping keeps dividers out of the padding. Example: width 1080, paddingLeft 16, inset
        // 72, paddingRight 16 gives left 88 and right 1064.
        if (parent.clipToPadding) {
            left = parent.paddingLeft + dividerInsetStart
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right,
                parent.height - parent.paddingBottom)
        } else {
            // Without clipToPadding the padding is ignored, but the start inset still applies.
            left = dividerInsetStart
            right = parent.width
        }

        val childCount = parent.childCount
        // Only attached children are visited, so after scrolling the topmost visible contact row
        // gets no divider.
        var first = true
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val viewHolder = parent.getChildViewHolder(child)

            if (viewHolder !is ContactFieldViewHolder) continue

            // Do not draw divider for the first ContactFieldViewHolder
            if (first) {
                first = false
                continue
            }

            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the divider with a row while it is animating.
            val top = bounds.top + child.translationY.roundToInt()
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    /**
     * One Rect is reused for every child and every draw pass.
     */
    private val bounds = Rect()
}
