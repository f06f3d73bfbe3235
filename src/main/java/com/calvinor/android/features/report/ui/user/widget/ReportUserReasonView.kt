/*
 * Shows one report reason as a title and a radio button, and reports taps to an
 * OnReasonClickListener. create inflates a row layout whose root must be this view, while init
 * inflates the inner content into every instance. bind fills the title from the reason's label
 * resource, sets the checked state and installs a click listener that passes the bound reason on.
 */
package com.calvinor.android.features.report.ui.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.report2.ReportReason
import app.report2.UiReportUserReason
import app.di3.AppResourceIds
import app.di3.ViewIds

class ReportUserReasonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {

        fun create(parent: ViewGroup): ReportUserReasonView {
            val view = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.item_report_post_reason, parent, false)
            // The cast throws ClassCastException if the layout's root is not a
            // ReportUserReasonView.
            return view as ReportUserReasonView
        }
    }

    interface OnReasonClickListener {
        fun onReasonSelected(reason: ReportReason)
    }

    private val titleView: TextView
    private val radioButton: RadioButton

    var onClickListener: OnReasonClickListener? = null

    init {
        // Inflates into this view so the title and radio button exist before requireViewById runs.
        LayoutInflater.from(context).inflate(AppResourceIds.view_report_post_reason, this)
        titleView = requireViewById(ViewIds.report_post_reasons_title)
        radioButton = requireViewById(ViewIds.report_post_reasons_radio_btn)
    }

    fun bind(uiReportUserReason: UiReportUserReason) {
        titleView.text = resources.getString(uiReportUserReason.reason.labelResId)
        radioButton.isChecked = uiReportUserReason.isSelected
        // Each bind replaces the previous click listener, so a recycled view reports the reason it
        // was last bound to. onClickListener is read at tap time.
        setOnClickListener { onItemClick(uiReportUserReason, it) }
    }

    private fun onItemClick(reason: UiReportUserReason, view: View) {
        onClickListener?.onReasonSelected(reason.reason)
    }
}
