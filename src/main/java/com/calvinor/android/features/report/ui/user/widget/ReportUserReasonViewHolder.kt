/*
 * Holds one ReportUserReasonView and passes it the reason data and the click listener on each
 * bind.
 */
package com.calvinor.android.features.report.ui.user.widget

import android.view.View
import android.view.ViewGroup
import com.calvinor.android.widget.BaseViewHolder
import app.report2.UiReportUserReason
import app.di3.ViewIds

class ReportUserReasonViewHolder private constructor(
    view: View,
) : BaseViewHolder(view) {
    companion object {

        fun create(parent: ViewGroup): ReportUserReasonViewHolder {
            return ReportUserReasonViewHolder(ReportUserReasonView.create(parent))
        }
    }

    /**
     * requireViewById throws unless the view made in create carries this id, either on itself or
     * on a child.
     */
    private val reasonView: ReportUserReasonView = view.requireViewById(ViewIds.item_report_post_reason_view)
    private var onClickListener: ReportUserReasonView.OnReasonClickListener? = null

    fun bind(uiReportUserReason: UiReportUserReason) {
        reasonView.onClickListener = onClickListener
        // A disabled view does not deliver clicks, so a reason with canSelect false cannot be
        // picked.
        reasonView.isEnabled = uiReportUserReason.canSelect
        reasonView.bind(uiReportUserReason)
    }

    fun setOnClickListener(listener: ReportUserReasonView.OnReasonClickListener?) {
        onClickListener = listener
    }
}
