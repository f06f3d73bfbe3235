/*
 * Organization chart row for level-2 items, built on the level-2 merge layout. It holds two
 * indentation columns that every bind refreshes, and create inflates the level-2 item layout,
 * whose root must be this class.
 */
package com.calvinor.android.features.user.directory.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.R
import com.calvinor.android.features.user.directory.graphics.drawable.OrganizationChartItemIndentationView
import com.calvinor.android.features.user.directory.model.OrganizationChartItem
import kotlin.jvm.JvmOverloads

class OrganizationChartItemLevel2View @JvmOverloads constructor(context: Context,
                                                                attrs: AttributeSet? = null,
                                                                defStyleAttr: Int = 0) : OrganizationChartItemView(context, attrs, defStyleAttr, R.layout.view_merge_organization_chart_item_level_2) {


    companion object {

        fun create(parent: ViewGroup) = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_organization_chart_level_2, parent, false) as OrganizationChartItemLevel2View
    }

    /**
     * Both columns are looked up once, when the row is constructed, and reused across every later
     * bind.
     */
    private val firstIndentationLine: OrganizationChartItemIndentationView = findViewById(R.id.organization_chart_item_first_indentation_line)
    private val secondIndentationLine: OrganizationChartItemIndentationView = findViewById(R.id.organization_chart_item_second_indentation_line)

    override fun bind(organizationChartItem: OrganizationChartItem) {
        super.bind(organizationChartItem)

        // Each column gets its own level. For a level-2 item, column 1 draws a full-height
        // vertical line unless the item is skipped, and column 2 draws the item's own branch.
        firstIndentationLine.setLevelAndItem(1, organizationChartItem)
        secondIndentationLine.setLevelAndItem(2, organizationChartItem)
    }

}
