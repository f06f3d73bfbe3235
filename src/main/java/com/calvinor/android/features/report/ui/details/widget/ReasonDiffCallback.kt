/*
 * Supplies one shared DiffUtil item callback for report reasons. The sealed outer class only holds
 * that callback and its accessor.
 */
package com.calvinor.android.features.report.ui.details.widget

import report.UiReportReason
import androidx.recyclerview.widget.DiffUtil

sealed class ReasonDiffCallback {
    private class ReasonDiffCallbackImpl : DiffUtil.ItemCallback<UiReportReason>() {

        /**
         * Two entries count as the same row when their reason() values are equal, even if their
         * label arguments, selection or enabled state differ.
         */
        override fun areItemsTheSame(oldItem: UiReportReason, newItem: UiReportReason): Boolean = isSameReason(
            oldItem,
            newItem,
        )

        override fun areContentsTheSame(oldItem: UiReportReason, newItem: UiReportReason): Boolean =
            isContentSame(oldItem, newItem)

        /**
         * DiffUtil asks for this only when two entries are the same row but their contents differ.
         * The payload is the new item, but ReportReasonAdapter ignores payloads and does a full
         * rebind.
         */
        override fun getChangePayload(
            oldItem: UiReportReason,
            newItem: UiReportReason,
        ): Any {
            return pickNewest(oldItem, newItem)
        }

        private fun isSameReason(oldItem: UiReportReason, newItem: UiReportReason) =
            oldItem.reason() == newItem.reason()

        private fun isContentSame(oldItem: UiReportReason, newItem: UiReportReason) = oldItem == newItem

        private fun pickNewest(oldItem: UiReportReason, newItem: UiReportReason) = newItem
    }

    companion object {
        private val DIFF_CALLBACK = ReasonDiffCallbackImpl()

        /**
         * Call this one and only to get the DiffCallback
         */
        fun getDiffCallback(): DiffUtil.ItemCallback<UiReportReason> {
            return DIFF_CALLBACK
        }
    }
}
