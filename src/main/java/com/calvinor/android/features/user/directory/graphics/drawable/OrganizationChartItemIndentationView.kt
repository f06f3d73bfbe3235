/*
 * Draws one column of the tree connector lines beside an organization chart row. It draws a
 * vertical line centered in the view and, in the column whose level equals the item's own, a
 * horizontal branch out to the right edge. A row binds each column through setLevelAndItem with
 * the column's level and the item, and dispatchDraw compares the two to choose which lines to draw
 * and how long they are.
 */
package com.calvinor.android.features.user.directory.graphics.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.calvinor.android.R
import com.calvinor.android.features.user.directory.model.OrganizationChartItem
import kotlin.jvm.JvmOverloads

class OrganizationChartItemIndentationView @JvmOverloads constructor(context: Context,
                                                                     attrs: AttributeSet? = null,
                                                                     defStyle: Int = R.attr.laDocumentFileViewStyle) : View(context, attrs, defStyle) {

    /**
     * Where the vertical line starts for an item with no previous sibling, so that line begins
     * below the row's top edge.
     */
    private val topInset: Int = context.resources.getDimensionPixelSize(R.dimen.spacing_medium)

    private var level: Int = 0
    private var organizationChartItem: OrganizationChartItem? = null

    private val linePaint: Paint
    private val lineThickness = context.resources.getDimensionPixelSize(R.dimen.organization_chart_item_indentation_thickness)
    private val verticalLineRect = Rect()
    private val horizontalLineRect = Rect()

    init {
        this.linePaint = Paint()
        linePaint.isAntiAlias = true
        linePaint.color = ContextCompat.getColor(context, R.color.organization_chart_item_indentation_line)
        linePaint.style = Paint.Style.FILL
    }

    fun setLevelAndItem(level: Int, organizationChartItem: OrganizationChartItem?) {
        // Skips the redraw when neither the level nor the item changed, with the item compared by
        // equals.
        if (level == this.level && organizationChartItem == this.organizationChartItem) {
            return
        }
        this.level = level
        this.organizationChartItem = organizationChartItem
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        val organizationChartItem = organizationChartItem ?: return

        // Level-0 items get no connector lines at all.
        if (organizationChartItem.getLevel() == 0) {
            return
        }

        // if current level has no corresponding item
        if (level != organizationChartItem.getLevel() && organizationChartItem.isSkipped) {
            return
        }

        // if current level has no previous sibling then it is the first one
        verticalLineRect.top = if (level == (organizationChartItem.getLevel()) && !organizationChartItem.hasPreviousSibling())
            topInset
        else
            0
        // Below the item's own level, the line runs the full height. At that level, a last
        // sibling's line stops at the branch's bottom edge. For example, height 48 and thickness 2
        // give 2 + 23 = 25, which matches the branch drawn from 23 to 25.
        verticalLineRect.bottom = if (level != organizationChartItem.getLevel()) height else if (organizationChartItem.isLastSibling) lineThickness + (height - lineThickness) / 2 else height
        // Integer division centers the line. When the leftover width is odd, the extra pixel falls
        // to the right.
        verticalLineRect.left = (width - lineThickness) / 2
        verticalLineRect.right = verticalLineRect.left + lineThickness

        canvas.drawRect(verticalLineRect, linePaint)

        if (level == (organizationChartItem.getLevel())) {
            horizontalLineRect.top = (height - lineThickness) / 2
            horizontalLineRect.bottom = horizontalLineRect.top + lineThickness
            // The branch starts at the vertical line's right edge, so the two lines meet without
            // overlapping.
            horizontalLineRect.left = verticalLineRect.right
            horizontalLineRect.right = width

            canvas.drawRect(horizontalLineRect, linePaint)
        }
    }
}
