/*
 * Organization chart row for top-level items. It builds the base OrganizationChartItemView on the
 * level-0 merge layout. create inflates the level-0 item layout, whose root must be this class for
 * the cast to succeed.
 */
package com.calvinor.android.features.user.directory.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.R
import kotlin.jvm.JvmOverloads

class OrganizationChartItemLevel0View @JvmOverloads constructor(context: Context,
                                                                attrs: AttributeSet? = null,
                                                                defStyleAttr: Int = 0) : OrganizationChartItemView(context, attrs, defStyleAttr, R.layout.view_merge_organization_chart_item_level_0) {

    companion object {

        fun create(parent: ViewGroup) = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_organization_chart_level_0, parent, false) as OrganizationChartItemLevel0View
    }

}
