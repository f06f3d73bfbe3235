/*
 * Second-level chart row. It passes each bound item to two indentation columns with the fixed
 * levels 1 and 2, placed side by side, and together they draw the connector lines for a nested
 * item.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.contact.state.OrganizationChartItem
import app.di3.AppResourceIds
import app.di3.ViewIds

/**
 * Item displayed in result to the second level of the information hierarchy.
 */
class OrganizationChartItemLevel2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OrganizationChartItemView(context, attrs, defStyleAttr, AppResourceIds.organizationChartItemLevel2Content) {

    /**
     * Both columns are found in the content layout that the base init has already inflated. Each
     * lookup throws if its view is missing.
     */
    private val levelOneIndentationView: OrganizationChartItemIndentationView = requireViewById(ViewIds.indentationLevel1)
    private val levelTwoIndentationView: OrganizationChartItemIndentationView = requireViewById(ViewIds.indentationLevel2)

    override fun bind(
        organizationChartItem: OrganizationChartItem
    ) {
        super.bind(organizationChartItem)
        // For a level-2 item, column 1 is not the item's own level. It draws only a full-height
        // vertical line, or nothing when the parent is flagged last. Column 2 draws the line with
        // its branch.
        levelOneIndentationView.setData(1, organizationChartItem)
        levelTwoIndentationView.setData(2, organizationChartItem)
    }

    companion object Factory {

        fun create(
            parent: ViewGroup
        ): OrganizationChartItemLevel2View {
            return LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.organizationChartItemLevel2, parent, false)
                    as OrganizationChartItemLevel2View
        }
    }
}
