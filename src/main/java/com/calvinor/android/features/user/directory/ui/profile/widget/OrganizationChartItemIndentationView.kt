/*
 * Draws the connector lines for one indentation column of an organization chart row. The column
 * always gets a vertical segment and, when its level equals the item's own level, also a
 * horizontal branch running to the right edge. setData stores the column level and the item and
 * repaints only when one of them changed. dispatchDraw then places the lines from the current
 * width and height. Nothing is drawn when there is no item or the item is at level 0.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.contact.state.OrganizationChartItem
import app.di3.ColorRes
import app.di3.IntegerIds
import app.di3.ProviderStyles

internal class OrganizationChartItemIndentationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = ProviderStyles.indentationViewStyle
) : View(context, attrs, defStyleAttr) {

    private val linePaint: Paint
    /**
     * Offset in pixels from the top at which the vertical line starts for the first item at its
     * level.
     */
    private val indentSize = context.resources.getDimensionPixelSize(IntegerIds.indentationTopOffset)
    private val lineWidth = context.resources.getDimensionPixelSize(IntegerIds.indentationLineWidth)

    private val verticalRect = Rect()
    private val horizontalRect = Rect()

    private var level = 0
    private var data: OrganizationChartItem? = null

    init {
        linePaint = Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, ColorRes.indentationLine)
            style = Paint.Style.FILL
        }
    }

    override fun dispatchDraw(
        canvas: Canvas
    ) {
        super.dispatchDraw(canvas)

        val itemData = data ?: return
        if (itemData.level == 0) {
            return
        }

        // A column to the left of the item's own level draws nothing when the item's parent is
        // flagged as the last at its level.
        if ((level != itemData.level) && itemData.isParentItemLast) {
            return
        }

        verticalRect.apply {
            // Only on the item's own column does the first item at its level start the line
            // indentSize down. Every other case starts it at the top.
            top = if ((level == itemData.level) && itemData.isFirstItemAtSameLevel) indentSize else 0
            bottom = when {
                (level != itemData.level) -> height
                !itemData.isLastItemAtSameLevel -> height
                else -> {
                    // For the last item at its level, the line stops at the bottom edge of the
                    // horizontal branch, so the two form an L. With height 48 and lineWidth 2: (48
                    // - 2) / 2 = 23, so bottom is 25, the same as horizontalRect.bottom.
                    val availableVerticalSpace = height - lineWidth
                    val halfVerticalSpace = availableVerticalSpace / 2

                    halfVerticalSpace + lineWidth
                }
            }
            // Centers the line in the column. With width 40 and lineWidth 2, left is 19 and right
            // is 21.
            val availableHorizontalSpace = width - lineWidth
            left = availableHorizontalSpace / 2
            right = left + lineWidth
        }

        canvas.drawRect(verticalRect, linePaint)

        if (level == itemData.level) {
            horizontalRect.apply {

                val availableVerticalSpace = height - lineWidth
                val halfVerticalSpace = availableVerticalSpace / 2

                top = halfVerticalSpace
                bottom = top + lineWidth

                // The branch starts at the right edge of the vertical line and runs to the edge of
                // the view.
                left = verticalRect.right
                right = width
            }

            canvas.drawRect(horizontalRect, linePaint)
        }
    }

    fun setData(
        level: Int,
        data: OrganizationChartItem?
    ) {
        // The item is compared with equals, so an equal item at the same level skips the redraw.
        if ((level != this.level) || (data != this.data)) {
            this.level = level
            this.data = data
            invalidate()
        }
    }
}
