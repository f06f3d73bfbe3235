/*
 * Organization chart row for level-1 items, built on the level-1 merge layout. It adds one
 * indentation column that every bind refreshes. create inflates the level-1 item layout, whose
 * root must be this class.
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

class OrganizationChartItemLevel1View @JvmOverloads constructor(context: Context,
                                                                attrs: AttributeSet? = null,
                                                                defStyleAttr: Int = 0) : OrganizationChartItemView(context, attrs, defStyleAttr, R.layout.view_merge_organization_chart_item_level_1) {

    companion object {

        fun create(parent: ViewGroup) = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_organization_chart_level_1, parent, false) as OrganizationChartItemLevel1View
    }

    private val firstIndentationLine: OrganizationChartItemIndentationView = findViewById(R.id.organization_chart_item_first_indentation_line)

    override fun bind(organizationChartItem: OrganizationChartItem) {
        super.bind(organizationChartItem)

        // The column gets level 1 so the indentation view can compare it with the item's level. It
        // draws a branch when the item is at level 1 and a full-height pass-through line when the
        // item is deeper and not skipped.
        firstIndentationLine.setLevelAndItem(1, organizationChartItem)
    }

}
