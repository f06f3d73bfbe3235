/*
 * Draws the theme's list divider as a horizontal line above each profile row in a RecyclerView,
 * except the first one found. Rows of other holder types, such as section headers, are skipped.
 * The constructor reads the divider drawable once and, in list mode, a start inset. onDraw then
 * walks the attached children in layout order and paints one divider per qualifying row.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import app.di3.IntegerIds
import logging.Logger

class ProfileDividerDecoration(context: Context, listMode: Boolean) : RecyclerView.ItemDecoration() {
    private val dividerAttrs = intArrayOf(android.R.attr.listDivider)

    private val bounds = Rect()
    /**
     * Null when the theme defines no listDivider; onDraw then draws nothing.
     */
    private var divider: Drawable?

    private val insetStart: Int

    init {
        val a = context.obtainStyledAttributes(dividerAttrs)
        divider = a.getDrawable(0)
        if (divider == null) {
            Logger.warn(
                "@android:attr/listDivider was not set in the theme used for this " +
                    "DividerItemDecoration. Please set that attribute with setDrawable()"
            )
        }
        a.recycle()
        // Only the left edge is inset, so in list mode dividers start in line with the card
        // content and still run to the right edge.
        insetStart = if (listMode) context.resources.getDimensionPixelSize(IntegerIds.rv_list_item_card_padding_horizontal) else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = this.divider
        if (parent.layoutManager == null || divider == null) {
            return
        }

        // The save and restore pair keeps the clip set below from affecting anything drawn after
        // this decoration.
        c.save()
        val left: Int
        val right: Int

        // Worked example: paddingLeft 16 and insetStart 24 give left 40. The clip keeps dividers
        // out of the top and bottom padding while rows scroll under it.
        if (parent.clipToPadding) {
            left = parent.paddingLeft + insetStart
            right = parent.width - parent.paddingRight
            c.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = insetStart
            right = parent.width
        }

        val childCount = parent.childCount
        // Counts only profile rows, so a header laid out above the first row does not use up the
        // skip.
        var first = true
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val holder = parent.getChildViewHolder(child)
            if (holder !is UserProfileViewHolder) {
                continue
            }

            // No divider above the first profile row
            if (first) {
                first = false
                continue
            }

            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding the row's translationY makes the divider move with the row while it animates.
            val top = bounds.top + child.translationY.roundToInt()
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(c)
        }

        c.restore()
    }
}
