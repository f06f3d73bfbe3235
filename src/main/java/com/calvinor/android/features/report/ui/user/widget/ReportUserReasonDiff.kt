/*
 * Supplies one shared DiffUtil callback for lists of report reasons.
 */
package com.calvinor.android.features.report.ui.user.widget

import androidx.recyclerview.widget.DiffUtil
import app.report2.UiReportUserReason

/**
 * Shared [DiffUtil.ItemCallback] for [UiReportUserReason] items.
 */
private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UiReportUserReason>() {
    // Items count as the same only when equals holds for the whole object.
    override fun areItemsTheSame(oldItem: UiReportUserReason, newItem: UiReportUserReason) =
            oldItem == newItem

    // Contents match only when both items hold the very same reason instance, checked by identity
    // rather than equals.
    override fun areContentsTheSame(oldItem: UiReportUserReason, newItem: UiReportUserReason) =
            oldItem.reason === newItem.reason

    override fun getChangePayload(oldItem: UiReportUserReason, newItem: UiReportUserReason) =
            newItem
}

fun getDiffCallback() = DIFF_CALLBACK
