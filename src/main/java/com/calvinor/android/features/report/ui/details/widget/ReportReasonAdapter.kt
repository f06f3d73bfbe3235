/*
 * List adapter that diffs reason entries with the shared callback and binds each one into a
 * ReportReasonViewHolder. On every bind it hands the holder the adapter's current click listener.
 */
package com.calvinor.android.features.report.ui.details.widget

import report.UiReportReason
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class ReportReasonAdapter : ListAdapter<UiReportReason, ReportReasonViewHolder>(ReasonDiffCallback.getDiffCallback()) {

    private var clickListener: ReportReasonView.ReasonClickListener? = null

    override fun onBindViewHolder(
        holder: ReportReasonViewHolder,
        position: Int,
    ) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: ReportReasonViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads are dropped, so a partial update does the same full bind as the plain overload.
        bindItemWithPayloads(holder, position, payloads)
    }

    fun bindItem(holder: ReportReasonViewHolder, position: Int) {
        val item = getItem(position)
        holder.setClickListener(clickListener)
        holder.bind(item)
    }

    fun bindItemWithPayloads(
        holder: ReportReasonViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ReportReasonViewHolder {
        return ReportReasonViewHolder.create(parent)
    }

    /**
     * Holders only pick up the new listener when they are next bound. Nothing here rebinds rows
     * that are already on screen.
     */
    fun setOnReasonClickListener(clickListener: ReportReasonView.ReasonClickListener?) {
        this.clickListener = clickListener
    }
}
