/*
 * Shows a bottom sheet listing up to four attachment types (image, video, file, link) and reports
 * the one tapped to ItemListener. newInstance stores one enabled flag per type in the arguments
 * bundle, and onCreate reads the flags back. onViewCreated then builds the adapter's items from
 * the enabled types in that fixed order, so it relies on onCreate having run first. Each click
 * calls the matching listener method and dismisses the sheet.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.View
import analytics3.TrackingScreenData
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import com.calvinor.android.app.ListBottomSheetFragment

class AttachmentTypePickerBottomSheetFragment : ListBottomSheetFragment() {

    /**
     * Not stored in the arguments, so after the fragment is re-created it stays null until the
     * caller sets it again. Until then, clicks only dismiss the sheet.
     */
    var listener: ItemListener? = null
    private var imageEnabled = false
    private var videoEnabled = false
    private var fileEnabled = false
    private var linkEnabled = false

    private val sourceTag = TrackingScreenData(
        "attachment_type_picker",
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // A flag missing from the bundle reads as false, so a fragment built without newInstance
        // lists no items. requireArguments throws if no bundle was set at all.
        imageEnabled = arguments.getBoolean(ARG_IMAGE_ENABLED, false)
        videoEnabled = arguments.getBoolean(ARG_VIDEO_ENABLED, false)
        fileEnabled = arguments.getBoolean(ARG_FILE_ENABLED, false)
        linkEnabled = arguments.getBoolean(ARG_LINK_ENABLED, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = itemAdapter
        adapter.clickListener = object : ItemAdapter.OnItemClickListener {
            override fun onClick(view: View, item: Item?) {
                // Items are compared by equality with the shared companion instances, so only the
                // four items built below are recognised. Any other item, including null, throws
                // IllegalStateException.
                when (item) {
                    imageItem -> {
                        listener?.onImagePicked()
                        dismiss()
                    }
                    videoItem -> {
                        listener?.onVideoPicked()
                        dismiss()
                    }
                    fileItem -> {
                        listener?.onFilePicked()
                        dismiss()
                    }
                    linkItem -> {
                        listener?.onLinkPicked()
                        dismiss()
                    }
                    else -> throw IllegalStateException(
                        "Item with label=${item?.getLabel(requireContext())} not managed",
                    )
                }
            }
        }
        // listOfNotNull drops the disabled slots. With only image and link enabled, the sheet
        // lists image then link, and with nothing enabled the list is empty.
        adapter.items = listOfNotNull(
            if (imageEnabled) imageItem else null,
            if (videoEnabled) videoItem else null,
            if (fileEnabled) fileItem else null,
            if (linkEnabled) linkItem else null,
        )
    }

    interface  ItemListener {
        fun onImagePicked()
        fun onLinkPicked()
        fun onFilePicked()
        fun onVideoPicked()
    }

    companion object {
        private const val ARG_IMAGE_ENABLED = "arg:imageEnabled"
        private const val ARG_VIDEO_ENABLED = "arg:videoEnabled"
        private const val ARG_FILE_ENABLED = "arg:fileEnabled"
        private const val ARG_LINK_ENABLED = "arg:linkEnabled"
        /**
         * Built once in the companion and shared by every instance of the sheet. The click handler
         * matches taps against these same objects.
         */
        private val imageItem = Item.createResourceItem(
            ViewIds.attachmentImage,
            DrawableIds.attachmentImage,
            ResourceIds.attachmentImage,
            null,
        )
        private val videoItem = Item.createResourceItem(
            ViewIds.attachmentVideo,
            DrawableIds.attachmentVideo,
            ResourceIds.attachmentVideo,
            null,
        )
        private val fileItem = Item.createResourceItem(
            ViewIds.attachmentFile,
            DrawableIds.attachmentFile,
            ResourceIds.attachmentFile,
            null,
        )
        private val linkItem = Item.createResourceItem(
            ViewIds.attachmentLink,
            DrawableIds.attachmentLink,
            ResourceIds.attachmentLink,
            null,
        )

        /**
         * Create the sheet through this method rather than the constructor, because the flags
         * travel in the arguments bundle, which the fragment gets back when it is re-created.
         */
        fun newInstance(
            imageEnabled: Boolean,
            videoEnabled: Boolean,
            fileEnabled: Boolean,
            linkEnabled: Boolean,
        ): AttachmentTypePickerBottomSheetFragment {
            return AttachmentTypePickerBottomSheetFragment()
                .apply {
                    arguments = Bundle().also {
                        it.putBoolean(ARG_IMAGE_ENABLED, imageEnabled)
                        it.putBoolean(ARG_VIDEO_ENABLED, videoEnabled)
                        it.putBoolean(ARG_FILE_ENABLED, fileEnabled)
                        it.putBoolean(ARG_LINK_ENABLED, linkEnabled)
                    }
                }
        }
    }
}
