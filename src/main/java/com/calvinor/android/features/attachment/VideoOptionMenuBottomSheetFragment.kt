/*
 * Displays a bottom sheet offering retry and delete actions for a video, each shown only if
 * enabled when the sheet was created. The two flags travel through fragment arguments, are read in
 * onCreate and decide which items onViewCreated places in the list. Item taps and closing the
 * sheet are reported to the optional ActionListener.
 */
package com.calvinor.android.features.attachment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import analytics3.TrackingScreenData
import com.calvinor.android.app.ListBottomSheetFragment
import com.calvinor.android.app.ListBottomSheetFragment.Item
import designsystem.R as DesignR
import resources.R

class VideoOptionMenuBottomSheetFragment : ListBottomSheetFragment() {

    interface ActionListener {
        fun onRetryClicked()
        fun onDeleteClicked()
        fun onSheetClosed(canceled: Boolean)
    }

    companion object Factory {

        /**
         * Shared item for the delete action; the icon uses the error color.
         */
        val deleteAction = Item.createResourceItem(
            R.id.video_option_delete,
            DesignR.drawable.ic_delete,
            R.string.video_option_delete,
            null,
            DesignR.color.error,
            )

        val retryAction = Item.createResourceItem(
            id = R.id.video_option_retry,
            iconId = R.drawable.ic_retry,
            titleResId = R.string.video_option_retry,
            shouldTintIcon = null,
        )

        private const val ARG_DELETE = "arg:deleteEnabled"
        private const val ARG_RETRY = "arg:retyEnabled"

        /**
         * Putting the flags in arguments means they are restored when the system recreates the
         * fragment.
         */
        fun newInstance(
            deleteEnabled: Boolean,
            retryEnabled: Boolean,
        ) = VideoOptionMenuBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_DELETE, deleteEnabled)
                putBoolean(ARG_RETRY, retryEnabled)
            }
        }
    }

    override val screenName: TrackingScreenData = TrackingScreenData("video_option_menu")

    private var deleteEnabled = false
    private var retryEnabled = false
    var callback: ActionListener? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling reports true, while a plain dismissal reports false.
        callback?.onSheetClosed(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A flag missing from the arguments counts as disabled.
        requireArguments().also { args ->
            deleteEnabled = args.getBoolean(ARG_DELETE, false)
            retryEnabled = args.getBoolean(ARG_RETRY, false)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onSheetClosed(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        itemAdapter.itemClickListener = object : ListBottomSheetFragment.ItemAdapter.OnItemClickListener {
            override fun onClick(view: View, item: Item?) {
                // Taps are matched against the companion items, so any other item throws.
                when (item) {
                    deleteAction -> callback?.onDeleteClicked()
                    retryAction -> callback?.onRetryClicked()
                    else -> throw IllegalStateException("Item with label=${item?.getLabel(requireContext())} not managed")
                }
            }
        }

        // Retry comes before delete, and a disabled action becomes a null entry in the list.
        itemAdapter.setItems(
            listOf(
                retryAction.takeIf { retryEnabled },
                deleteAction.takeIf { deleteEnabled },
                )
        )
    }
}
