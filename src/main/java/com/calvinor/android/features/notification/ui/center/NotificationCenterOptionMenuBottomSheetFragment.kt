/*
 * Bottom sheet listing up to three notification-center actions, chosen by Boolean flags that
 * create stores in the fragment arguments. onViewCreated reads those flags to build the list. A
 * click is mapped by item id to the matching MenuActionListener method, after which the sheet
 * dismisses itself. Both a click and a cancel end with onDismissed on the listener.
 */
package com.calvinor.android.features.notification.ui.center

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import analytics3.TrackingScreenData
import com.calvinor.android.app.ListBottomSheetFragment
import resources.R

internal class NotificationCenterOptionMenuBottomSheetFragment : ListBottomSheetFragment() {

    companion object {
        private const val FRAG_KEY_HAS_MARK_ALL_AS_READ = "frag:hasMarkAllAsRead"
        private const val FRAG_KEY_HAS_DELETE_ALL = "frag:hasDeleteAll"
        private const val FRAG_KEY_HAS_SETTINGS = "frag:hasSettings"

        /**
         * The flags go through the arguments Bundle, so they survive recreation of the fragment,
         * unlike the listener.
         */
        fun create(
            hasMarkAllAsRead: Boolean,
            hasDeleteAll: Boolean,
            hasSettings: Boolean
        ): NotificationCenterOptionMenuBottomSheetFragment {
            return NotificationCenterOptionMenuBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(FRAG_KEY_HAS_MARK_ALL_AS_READ, hasMarkAllAsRead)
                    putBoolean(FRAG_KEY_HAS_DELETE_ALL, hasDeleteAll)
                    putBoolean(FRAG_KEY_HAS_SETTINGS, hasSettings)
                }
            }
        }
    }

    interface MenuActionListener {
        fun openSettings()
        fun markAllAsRead()
        fun deleteAll()
        fun onDismissed()
    }

    /**
     * The host sets this after creation and it is not saved. On a recreated sheet it is null, and
     * each callback is skipped until the host sets it again.
     */
    var listener: MenuActionListener? = null
    private val screenTracker: TrackingScreenData = TrackingScreenData("notification_center_menu")

    private val markAllAsReadAction: Item = Item.createResourceItem(
        id = R.id.menu_item_mark_all_as_read_id,
        iconId = R.drawable.ic_bulk_read_baseline,
        titleResId = R.string.nativeMarkAllAsRead_button,
        null
    )

    private val deleteAllAction: Item = Item.createResourceItem(
        id = R.id.menu_item_delete_all_id,
        iconId = R.drawable.ic_delete_baseline,
        titleResId = R.string.nativeClearAll_button,
        null
    )

    private val settingsAction: Item = Item.createResourceItem(
        id = R.id.menu_item_open_settings_id,
        iconId = R.drawable.ic_settings_baseline,
        titleResId = R.string.nativeEditSettings_button,
        null
    )

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionItems = mutableListOf<Item>()

        // A missing arguments Bundle or key yields false, so the item is left out; with all three
        // flags false the sheet shows an empty list. Items are added in a fixed order: mark all as
        // read, delete all, settings.
        if (arguments?.getBoolean(FRAG_KEY_HAS_MARK_ALL_AS_READ) == true) {
            actionItems += markAllAsReadAction
        }

        if (arguments?.getBoolean(FRAG_KEY_HAS_DELETE_ALL) == true) {
            actionItems += deleteAllAction
        }

        if (arguments?.getBoolean(FRAG_KEY_HAS_SETTINGS) == true) {
            actionItems += settingsAction
        }

        with(itemAdapter) {
            setClickListener(object : ItemAdapter.OnItemClickListener {
                override fun onClick(view: View, item: Item?) {
                    // Matching is by resource id, not by list position. Each branch calls the
                    // action before dismissSheet, so the listener sees the action first and
                    // onDismissed second. A null item also falls to else.
                    when (item?.id) {
                        R.id.menu_item_mark_all_as_read_id -> {
                            listener?.markAllAsRead()
                            dismissSheet()
                        }
                        R.id.menu_item_open_settings_id -> {
                            listener?.openSettings()
                            dismissSheet()
                        }
                        R.id.menu_item_delete_all_id -> {
                            listener?.deleteAll()
                            dismissSheet()
                        }
                        else -> {
                            // Any other id, or a null item, throws IllegalStateException from
                            // error(). Building the label needs requireContext, so the fragment
                            // must be attached.
                            error("Item with label=${item?.getLabel(requireContext())} not managed")
                        }
                    }
                }
            })
            setItems(actionItems)
        }
    }

    /**
     * Every click path comes through here, so a click close produces one onDismissed. A cancel
     * reaches the listener through onCancel instead.
     */
    override fun dismissSheet() {
        super.dismissSheet()
        listener?.onDismissed()
    }
}
