package com.calvinor.android.features.user.directory.ui.profile

import android.os.Bundle
import android.view.View
import com.calvinor.android.app.ListBottomSheetFragment
import profileoptions.UserProfileDetailsOptions
import app.di3.ViewIds
import analytics3.TrackingScreenData

/**
 * Bottom sheet fragment listing the options available on a user profile.
 */
class UserProfileDetailsOptionMenuBottomSheetFragment : ListBottomSheetFragment() {

    /**
     * Callback interface.
     */
    interface OptionAction {

        /**
         * To call to handle an action.
         */
        fun onAction()
    }

    /**
     * Simple factory to create an instance of [UserProfileDetailsOptionMenuBottomSheetFragment].
     */
    companion object Factory {

        /**
         * Create a new instance of [UserProfileDetailsOptionMenuBottomSheetFragment].
         *
         * @param canReport Whether the user can be reported.
         */
        fun create(
            canReport: Boolean
        ) = UserProfileDetailsOptionMenuBottomSheetFragment()
            .apply {
                // The flag travels in the arguments bundle rather than a field, so it survives the
                // fragment being recreated by the system.
                arguments = Bundle().apply {
                    putBoolean(ARG_CAN_BE_REPORTED, canReport)
                }
            }
    }

    private val menuTracker = TrackingScreenData("user_details_menu")

    /**
     * Held only in memory, so it is null after recreation until the host sets it again; the report
     * action then does nothing but dismiss the sheet.
     */
    var callback: OptionAction? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment was built without the factory; an absent key
        // reads as false, hiding the report option.
        val canBeReported = requireArguments()
            .getBoolean(ARG_CAN_BE_REPORTED)

        // Only the report item is handled; any other id, or a null item, throws so that a new
        // option cannot be added silently without a handler.
        itemAdapter.setClickListener(object : ListBottomSheetFragment.ItemAdapter.OnItemClickListener {
            override fun onClick(view: View, item: ListBottomSheetFragment.Item?) {
                return when (item?.id) {
                    ViewIds.menuReport -> {
                        callback?.onAction()
                        dismissSheet()
                    }
                    else -> throw IllegalStateException("Item with label=${item?.getLabel(requireContext())} not managed")
                }
            }
        })

        // The report option is dropped when reporting is not allowed, so the click handler never
        // sees it in that case.
        itemAdapter.items = UserProfileDetailsOptions.items()
            .filterNot {
                (it.id == ViewIds.menuReport) && !canBeReported
            }
    }
}

private const val ARG_CAN_BE_REPORTED = "arg:canBeReported"
