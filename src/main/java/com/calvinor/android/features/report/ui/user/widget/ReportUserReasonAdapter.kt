/*
 * Shows report reasons in a RecyclerView list. Rows are diffed with the shared callback from
 * getDiffCallback, and each holder is made through ReportUserReasonViewHolder.create.
 */
package com.calvinor.android.features.report.ui.user.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.report2.UiReportUserReason

class ReportUserReasonAdapter :
    ListAdapter<UiReportUserReason, ReportUserReasonViewHolder>(getDiffCallback()) {

    private var onClickListener: ReportUserReasonView.OnReasonClickListener? = null

    override fun onBindViewHolder(holder: ReportUserReasonViewHolder, position: Int) {
        // The listener is passed on every bind, so a listener set later reaches each row only once
        // that row is bound again.
        holder.setOnClickListener(onClickListener)
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(
        holder: ReportUserReasonViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Payloads are ignored, so any partial update redoes the full bind.
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportUserReasonViewHolder {
        return ReportUserReasonViewHolder.create(parent)
    }

    fun setOnClickListener(listener: ReportUserReasonView.OnReasonClickListener?) {
        onClickListener = listener
    }
}
