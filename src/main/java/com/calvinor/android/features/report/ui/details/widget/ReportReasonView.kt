/*
 * Row view for one report reason: it shows the reason's label and a radio button for its
 * selection. A tap on the whole row is reported to onClickListener as the bare ReportReason.
 */
package com.calvinor.android.features.report.ui.details.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.report5.getReasonLabel
import report.UiReportReason
import feed.state.ReportReason

class ReportReasonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleText: TextView
    private val radioButton: RadioButton

    var onClickListener: ReasonClickListener? = null

    init {
        // Because a parent is given and no attach flag is passed, the inflated layout is added as
        // children of this view.
        LayoutInflater.from(context).inflate(AppResourceIds.report_reason_view, this)
        titleText = requireViewById(ViewIds.report_reason_title)
        radioButton = requireViewById(ViewIds.report_reason_radio)
    }

    private fun onItemClick(item: UiReportReason) {
        onClickListener?.onReasonClick(item.reason())
    }

    fun bindReason(reason: UiReportReason) {
        titleText.setText(reason.reason().getReasonLabel(context, reason.labelArgs()))
        radioButton.isChecked = reason.isSelected()

        // Each bind replaces the row's click handler with one for the latest item. The listener
        // itself is read only at click time.
        setOnClickListener {
            onItemClick(reason)
        }
    }

    interface ReasonClickListener {
        fun onReasonClick(reason: ReportReason)
    }

    companion object {
        /**
         * The cast throws if the root of that layout is not a ReportReasonView.
         */
        fun inflate(parent: ViewGroup) =
            LayoutInflater.from(parent.context).inflate(AppResourceIds.report_reason_item, parent, false) as ReportReasonView
    }
}
