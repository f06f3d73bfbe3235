/*
 * Root-level chart row. It passes its content layout to OrganizationChartItemView and adds no
 * indentation column, so it shows only the base title, subtitle and thumbnail.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.di3.AppResourceIds

/**
 * Item displayed in result of the root of the information hierarchy.
 */
class OrganizationChartItemLevel0View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OrganizationChartItemView(context, attrs, defStyleAttr, AppResourceIds.organizationChartItemLevel0Content) {

    companion object Factory {

        /**
         * Inflates the row without attaching it to parent. The cast throws if the layout's root is
         * not this class.
         */
        fun create(
            parent: ViewGroup
        ): OrganizationChartItemLevel0View {
            return LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.organizationChartItemLevel0, parent, false)
                    as OrganizationChartItemLevel0View
        }
    }
}
