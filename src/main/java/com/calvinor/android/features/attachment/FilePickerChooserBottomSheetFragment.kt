/*
 * Shows a bottom sheet with two entries, upload and browse, and forwards the chosen one to
 * chooserListener before dismissing. The item list is built once in the companion and given to the
 * inherited itemAdapter in onViewCreated, together with a click listener that matches on item id.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.View
import analytics3.TrackingScreenData
import com.calvinor.android.app.ListBottomSheetFragment
import resources.R

/**
 * Bottom sheet fragment letting users choose between uploading a file and browsing the file explorer.
 */
class FilePickerChooserBottomSheetFragment : ListBottomSheetFragment() {

    /** Event listener. */
    var chooserListener: ChooserListener? = null

    private val screenTracker = TrackingScreenData("file_picker_chooser")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(itemAdapter) {
            setClickListener(object : ListBottomSheetFragment.ItemAdapter.OnItemClickListener {
                // The listener is optional; with none set, a known item still dismisses the sheet.
                override fun onClick(view: View, item: Item?) = when (item?.id) {
                    R.id.fileExplorerUploadButton -> {
                        chooserListener?.onUploadSelected()
                        dismiss()
                    }
                    R.id.fileExplorerBrowseButton -> {
                        chooserListener?.onBrowseSelected()
                        dismiss()
                    }
                    else -> {
                        // Any other id, including a null item, throws IllegalStateException
                        // through error, naming the label where there is one.
                        error("Item with label=${item?.getLabel(requireContext())} not managed")
                    }
                }
            })

            setItems(chooserItems)
        }
    }

    companion object Factory {

        /**
         * Shared by all instances and shown in this order, upload first, then browse; the ids here
         * must match the branches of the click handler.
         */
        private val chooserItems = listOf(
            Item.createResourceItem(
                id = R.id.fileExplorerUploadButton,
                iconId = R.drawable.ic_upload_chooser,
                titleResId = R.string.files_attachment_upload_button_text,
                null
            ),
            Item.createResourceItem(
                id = R.id.fileExplorerBrowseButton,
                iconId = R.drawable.ic_folder_open,
                titleResId = R.string.files_attachment_browse_button_text,
                null
            )
        )

        fun newInstance() = FilePickerChooserBottomSheetFragment()
    }

    /**
     * Event listener.
     */
    interface ChooserListener {

        fun onBrowseSelected()

        fun onUploadSelected()
    }
}
