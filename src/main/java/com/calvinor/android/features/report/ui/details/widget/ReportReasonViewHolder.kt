/*
 * Holder that wraps one ReportReasonView and can only be built through create, which inflates the
 * row for the parent without attaching it.
 */
package com.calvinor.android.features.report.ui.details.widget

import report.UiReportReason
import android.view.View
import android.view.ViewGroup
import app.di3.ViewIds
import com.calvinor.android.widget.BaseViewHolder

class ReportReasonViewHolder private constructor(itemView: View) : BaseViewHolder(itemView) {

    private val reasonView: ReportReasonView = itemView.requireViewById(ViewIds.report_reason)

    private var clickListener: ReportReasonView.ReasonClickListener? = null

    /**
     * Expects setClickListener to have run first, as the adapter does. Disabling the view before
     * bindReason stops its click handler from firing.
     */
    fun bind(item: UiReportReason) {
        reasonView.onClickListener = clickListener
        reasonView.isEnabled = item.isEnabled()
        reasonView.bindReason(item)
    }

    fun setClickListener(clickListener: ReportReasonView.ReasonClickListener?) {
        this.clickListener = clickListener
    }

    companion object {
        fun create(parent: ViewGroup) = ReportReasonViewHolder(ReportReasonView.inflate(parent))
    }
}
