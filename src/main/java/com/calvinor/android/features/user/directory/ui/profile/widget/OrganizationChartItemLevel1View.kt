/*
 * First-level chart row. Besides the base binding, it passes each bound item to one indentation
 * column with the fixed level 1, and that column draws the connector lines.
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
 * Item displayed in result to the first level of the information hierarchy.
 */
class OrganizationChartItemLevel1View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OrganizationChartItemView(context, attrs, defStyleAttr, AppResourceIds.organizationChartItemLevel1Content) {

    /**
     * Looked up while the object is being constructed. This works because the base init has
     * already inflated the content layout. The lookup throws if the view is missing.
     */
    private val indentationView: OrganizationChartItemIndentationView = requireViewById(ViewIds.indentationLevel1)

    override fun bind(
        organizationChartItem: OrganizationChartItem
    ) {
        super.bind(organizationChartItem)
        // The fixed level 1 makes this the item's own column when the item's level is 1. That
        // column then draws the horizontal branch.
        indentationView.setData(1, organizationChartItem)
    }

    companion object Factory {

        fun create(
            parent: ViewGroup
        ): OrganizationChartItemLevel1View {
            return LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.organizationChartItemLevel1, parent, false)
                    as OrganizationChartItemLevel1View
        }
    }
}
