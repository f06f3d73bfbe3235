/*
 * Tells ListAdapter how to match and compare notification lists. Rows count as the same item when
 * their ids match, and they need redrawing when equals reports any difference between them.
 */
package com.calvinor.android.features.notification.widget

import androidx.recyclerview.widget.DiffUtil
import com.calvinor.android.features.notification.model.NotificationPayload

abstract class NotificationDiffCallbacks {

    companion object {

        private val DIFF_CALLBACK: DiffUtil.ItemCallback<NotificationPayload> =
            object : DiffUtil.ItemCallback<NotificationPayload>() {
                override fun areContentsTheSame(
                    oldItem: NotificationPayload,
                    newItem: NotificationPayload,
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areItemsTheSame(
                    oldItem: NotificationPayload,
                    newItem: NotificationPayload,
                ): Boolean {
                    // Two payloads with one id but different fields count as a change to a single
                    // row, not as a removal plus an insertion.
                    return oldItem.id == newItem.id
                }

                override fun getChangePayload(
                    oldItem: NotificationPayload,
                    newItem: NotificationPayload,
                ): NotificationPayload {
                    // The new payload becomes the change payload, but NotificationAdapter ignores
                    // payloads and rebinds the row in full.
                    return newItem
                }
            }

        val diffCallback: DiffUtil.ItemCallback<NotificationPayload>
            get() = DIFF_CALLBACK
    }
}
