/*
 * Per-notification bottom sheet offering mark as unread, mark as read and delete, each shown only
 * when its flag was passed to create. The flags travel in the arguments Bundle, and onViewCreated
 * turns the ones set to true into list items. A click is routed by item id to ItemActionListener
 * before the sheet dismisses itself. Both the click path through dismissSheet and a cancel finish
 * with onDismissed.
 */
package com.calvinor.android.features.notification.ui.center

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import analytics3.TrackingScreenData
import com.calvinor.android.app.ListBottomSheetFragment
import resources.R

internal class NotificationCenterOptionMenuItemBottomSheetFragment : ListBottomSheetFragment() {

    companion object {
        private const val FRAG_KEY_HAS_MARK_ITEM_AS_UNREAD = "frag:hasMarkItemAsUnread"
        private const val FRAG_KEY_HAS_MARK_ITEM_AS_READ = "frag:hasMarkItemAsRead"
        private const val FRAG_KEY_HAS_DELETE_ITEM = "frag:hasDeleteItem"

        /**
         * The three flags are independent: passing both the read and unread flags as true shows
         * both items.
         */
        fun create(
            hasMarkItemAsUnread: Boolean,
            hasMarkItemAsRead: Boolean,
            hasDeleteItem: Boolean
        ): NotificationCenterOptionMenuItemBottomSheetFragment {
            return NotificationCenterOptionMenuItemBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(FRAG_KEY_HAS_MARK_ITEM_AS_UNREAD, hasMarkItemAsUnread)
                    putBoolean(FRAG_KEY_HAS_MARK_ITEM_AS_READ, hasMarkItemAsRead)
                    putBoolean(FRAG_KEY_HAS_DELETE_ITEM, hasDeleteItem)
                }
            }
        }
    }

    interface ItemActionListener {
        fun markAsUnread()
        fun markAsRead()
        fun deleteItem()
        fun onDismissed()
    }

    /**
     * The caller assigns this rather than passing it in arguments, so it does not survive
     * recreation. While it is null, every callback call below is a no-op.
     */
    var listener: ItemActionListener? = null
    private val screenTracker: TrackingScreenData = TrackingScreenData("notification_center_menu_item")

    private val markAsUnreadAction: Item = Item.createResourceItem(
        id = R.id.menu_item_mark_item_as_unread_id,
        iconId = R.drawable.ic_mark_as_unread_baseline,
        titleResId = R.string.nativeMarkItemAsUnread_button,
        null
    )

    private val markAsReadAction: Item = Item.createResourceItem(
        id = R.id.menu_item_mark_item_as_read_id,
        iconId = R.drawable.ic_mark_as_read_baseline,
        titleResId = R.string.nativeMarkItemAsRead_button,
        null

    )

    private val deleteItemAction: Item = Item.createResourceItem(
        id = R.id.menu_item_delete_item_id,
        iconId = R.drawable.ic_clear_baseline,
        titleResId = R.string.nativeClear_button,
        null

    )

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionItems = mutableListOf<Item>()

        // getBoolean on an absent key returns false, and a null Bundle fails the == true check, so
        // only flags explicitly set true add an item. The order is fixed: unread, read, delete.
        // For example, create(false, true, true) shows mark as read, then delete.
        if (arguments?.getBoolean(FRAG_KEY_HAS_MARK_ITEM_AS_UNREAD) == true) {
            actionItems += markAsUnreadAction
        }

        if (arguments?.getBoolean(FRAG_KEY_HAS_MARK_ITEM_AS_READ) == true) {
            actionItems += markAsReadAction
        }

        if (arguments?.getBoolean(FRAG_KEY_HAS_DELETE_ITEM) == true) {
            actionItems += deleteItemAction
        }

        with(itemAdapter) {
            setClickListener(object : ItemAdapter.OnItemClickListener {
                override fun onClick(view: View, item: Item?) {
                    // Dispatch is by resource id. Each known id runs its listener method first and
                    // dismissSheet second. A null item falls to else along with unknown ids.
                    when (item?.id) {
                        R.id.menu_item_mark_item_as_unread_id -> {
                            listener?.markAsUnread()
                            dismissSheet()
                        }
                        R.id.menu_item_mark_item_as_read_id -> {
                            listener?.markAsRead()
                            dismissSheet()
                        }
                        R.id.menu_item_delete_item_id -> {
                            listener?.deleteItem()
                            dismissSheet()
                        }
                        else -> {
                            // Unknown or null items throw IllegalStateException. The label is read
                            // with requireContext, which needs the fragment to be attached.
                            error("Item with label=${item?.getLabel(requireContext())} not managed")
                        }
                    }
                }
            })
            setItems(actionItems)
        }
    }

    /**
     * Clicks reach the listener's onDismissed through this override and cancels reach it through
     * onCancel, so either way of closing ends with that callback.
     */
    override fun dismissSheet() {
        super.dismissSheet()
        listener?.onDismissed()
    }
}
