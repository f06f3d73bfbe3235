package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.View
import analytics3.TrackingScreenData
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import com.calvinor.android.app.ListBottomSheetFragment

/**
 * Bottom sheet listing the video picker choices; each tap is forwarded to [listener] and the sheet
 * closes.
 */
class VideoPickerChooserBottomSheetFragment : ListBottomSheetFragment() {

    /**
     * The listener is a plain property, not part of the arguments, so a recreated sheet has none
     * until the caller sets it again.
     */
    interface ChoiceListener {
        fun onFirstChoice()
        fun onSecondChoice()
        fun onThirdChoice()
    }

    /*
    ############## ATTRIBUTES ######################################################################
    */
    // region ATTRIBUTES

    /** To know if the user comes here for UGC usage or not. */
    private var ugcOnly: Boolean = false

    /** The listener to deliver the choic emade by the user. */
    var listener: ChoiceListener? = null

    /** Screen tracking data of this bottom sheet. */
    private val analyticsTracker: TrackingScreenData = TrackingScreenData("video_picker_chooser")
    // endregion

    /*
    ################ PUBLIC METHODS ################################################################
    */
    // region PUBLIC METHODS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // retrieve the arguments
        ugcOnly = arguments?.getBoolean(ARG_UGC_ONLY) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // plug the listeners on the item
        itemAdapter.apply {
            setClickListener(object : ListBottomSheetFragment.ItemAdapter.OnItemClickListener {
                override fun onClick(view: View, item: ListBottomSheetFragment.Item?) {
                    // Every id in allItems needs a branch here: an item with any other id, or a
                    // null item, throws IllegalStateException on click.
                    when (item?.id) {
                        ViewIds.FILES_ITEM -> {
                            listener?.onFirstChoice()
                            // The listener is called before dismiss(). With no listener set, the
                            // choice is dropped but the sheet still closes.
                            dismiss()
                        }
                        ViewIds.GALLERY_ITEM -> {
                            listener?.onSecondChoice()
                            dismiss()
                        }
                        ViewIds.CAMERA_ITEM -> {
                            listener?.onThirdChoice()
                            dismiss()
                        }
                        else -> throw IllegalStateException("Item with label=${item?.getLabel(requireContext())} not managed")
                    }
                }
            })
        }

        // set the list according by default or if it is ugcOnly
        itemAdapter.submitItems(allItems.filter { !ugcOnly || ugcOnlyItemIds.contains(it.id) })
    }

    // endregion

    /*
    ############## COMPANION  ######################################################################
    */
    // region COMPANION

    companion object {

        /**
         * In UGC mode the first choice is filtered out. The sheet still shows items in allItems
         * order (second, third), not in the order of this list.
         */
        private val ugcOnlyItemIds = listOf(
                ViewIds.CAMERA_ITEM,
                ViewIds.GALLERY_ITEM
        )

        private const val ARG_UGC_ONLY = "arg:ugcOnly"

        /** The list of all items. */
        private val allItems: List<ListBottomSheetFragment.Item> = listOf(
                ListBottomSheetFragment.Item.create(id = ViewIds.GALLERY_ITEM, icon = DrawableIds.GALLERY, label = ResourceIds.GALLERY_LABEL, null),
                ListBottomSheetFragment.Item.create(id = ViewIds.CAMERA_ITEM, icon = DrawableIds.CAMERA, label = ResourceIds.CAMERA_LABEL, null),
                ListBottomSheetFragment.Item.create(id = ViewIds.FILES_ITEM, icon = DrawableIds.FILES, label = ResourceIds.FILES_LABEL, null))

        /**
         * Creates a new instance of [VideoPickerChooserBottomSheetFragment] by wrapping the params into a [Bundle] object.
         *
         * @param ugcOnly to display only the items build for UGC.
         */
        fun newInstance(ugcOnly: Boolean = false) = VideoPickerChooserBottomSheetFragment().apply {
            // ugcOnly is stored in the arguments so it survives fragment recreation. onCreate
            // reads it back and falls back to false when there are no arguments.
            arguments = Bundle().apply { putBoolean(ARG_UGC_ONLY, ugcOnly) }
        }
    }
    // endregion

}
