/*
 * The mode travels in the fragment arguments as the enum name and is read back in onViewCreated. A
 * missing value falls back to All. The rows shown are the shared allItems list, filtered by that
 * mode. Taps are routed by the same ViewIds that identify the rows.
 */
package com.calvinor.android.features.chat.ui.channel.details

import android.os.Bundle
import android.view.View
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import com.calvinor.android.app.ListBottomSheetFragment

/**
 * Bottom sheet of what a conversation's message can attach: images from the gallery, a picture
 * taken with the camera, or a file; while images are pending ([PickerMode.ImagesOnly]) the file
 * choice is left out. Each tap is forwarded to the listener and the sheet closes.
 */
class ConversationPickerChooserBottomSheetFragment : ListBottomSheetFragment() {

    interface Listener {
        fun onTakePictureClick()
        fun onPickFileClick()
        fun onPickImageClick()
    }

    /**
     * All shows three rows; ImagesOnly shows gallery and camera.
     */
    enum class PickerMode { All, ImagesOnly }

    /**
     * This is null until setListener; a tap without a listener still dismisses the sheet.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // valueOf throws on a name outside the enum; newInstance writes mode.name, so its value
        // round-trips.
        val mode = arguments?.getString(ARG_MODE)?.let { PickerMode.valueOf(it) } ?: PickerMode.All
        itemAdapter.setClickListener(object : ListBottomSheetFragment.ItemAdapter.OnItemClickListener {
            override fun onClick(view: View, item: ListBottomSheetFragment.Item?) {
                // A null item or any other id calls nothing, but dismiss still runs.
                when (item?.id) {
                    ViewIds.GALLERY_ITEM -> listener?.onPickImageClick()
                    ViewIds.CAMERA_ITEM -> listener?.onTakePictureClick()
                    ViewIds.FILES_ITEM -> listener?.onPickFileClick()
                }
                dismiss()
            }
        })
        // Everything is kept in All; in ImagesOnly only FILES_ITEM is dropped, leaving gallery and
        // camera.
        itemAdapter.submitItems(allItems.filter { mode == PickerMode.All || it.id != ViewIds.FILES_ITEM })
    }

    companion object {
        private const val ARG_MODE = "arg:mode"

        /**
         * One list is shared by every instance; its order is the display order.
         */
        private val allItems: List<ListBottomSheetFragment.Item> = listOf(
            ListBottomSheetFragment.Item.create(id = ViewIds.GALLERY_ITEM, icon = DrawableIds.GALLERY, label = ResourceIds.GALLERY_LABEL, null),
            ListBottomSheetFragment.Item.create(id = ViewIds.CAMERA_ITEM, icon = DrawableIds.CAMERA, label = ResourceIds.CAMERA_LABEL, null),
            ListBottomSheetFragment.Item.create(id = ViewIds.FILES_ITEM, icon = DrawableIds.FILES, label = ResourceIds.FILES_LABEL, null),
        )

        fun newInstance(mode: PickerMode) = ConversationPickerChooserBottomSheetFragment().apply {
            arguments = Bundle().apply { putString(ARG_MODE, mode.name) }
        }
    }
}
