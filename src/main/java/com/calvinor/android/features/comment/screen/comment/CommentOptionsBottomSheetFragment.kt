/*
 * Shows a bottom sheet of comment actions (edit, hide or unhide, translate, mark or unmark
 * relevant, report) and forwards each tap to an optional listener. The companion's create stores a
 * parcelable CommentOptionsMode in the fragment arguments, and onCreate reads it back.
 * onViewCreated then installs the click handler and fills the adapter with the items that
 * buildItems derives from the mode's flags. Each handled tap calls the listener, if one is set,
 * and then dismisses the sheet.
 */
package com.calvinor.android.features.comment.screen.comment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import analytics3.TrackingScreenData
import app.di3.ColorResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import com.calvinor.android.app.ListBottomSheetFragment
import dialog.AlertDialogBuilder
import kotlinx.parcelize.Parcelize

/**
 * Comment options bottom sheet dialog.
 */
class CommentOptionsBottomSheetFragment : ListBottomSheetFragment() {
    /*
     ***********************************************************************************************
     * Fields
     ***********************************************************************************************
     */
    /**
     * Optional [CommentOptionsListener] object.
     */
    var listener: CommentOptionsListener? = null

    /**
     * Mode used to specify which options are available.
     */
    private lateinit var mode: CommentOptionsMode

    private val chooser = TrackingScreenData("comment_options_chooser")

    /*
     ***********************************************************************************************
     * ListBottomSheetFragment
     ***********************************************************************************************
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both requireArguments and requireNotNull throw if the fragment was not built through
        // create or if the key is missing. Reading the mode here ensures the lateinit mode is set
        // before onViewCreated and buildItems use it.
        mode = requireNotNull(requireArguments().getParcelable<CommentOptionsMode>(ARG_MODE))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        itemAdapter.setClickListener(
            object : ItemAdapter.OnItemClickListener {
                override fun onClick(clickedView: View, item: Item?) {
                    // The item is nullable, so a null item or an id that buildItems never produces
                    // falls to else. There error throws an IllegalStateException.
                    when (item?.id) {
                        ViewIds.commentOptionEdit -> {
                            listener?.onEditClicked()
                            // The sheet is dismissed after every handled option, once the listener
                            // has been invoked.
                            dismissSheet()
                        }
                        // One id serves both hide and unhide, so mode.isHidden is what tells the
                        // two actions apart.
                        ViewIds.commentOptionHide -> {
                            // Unhiding a hidden comment needs no confirmation
                            if (mode.isHidden) {
                                listener?.onHideToggled()
                            } else {
                                // Only hiding asks for confirmation, and onHideToggled fires only
                                // from the positive button. Cancelling just closes the dialog.
                                AlertDialogBuilder(requireContext(), ColorResourceIds.dialogTheme)
                                    .setTitleRes(ResourceIds.hideDialogTitle)
                                    .setMessageRes(ResourceIds.hideDialogMessage)
                                    .setPositiveButton(ResourceIds.hideDialogConfirm) { dialogInterface, _ ->
                                        listener?.onHideToggled()
                                        dialogInterface.dismiss()
                                    }
                                    .setNegativeButton(ResourceIds.hideDialogCancel) { dialogInterface, _ ->
                                        dialogInterface.dismiss()
                                    }
                                    .showDialog()
                            }
                            // This runs right after the dialog is shown, without waiting for the
                            // user's answer. The confirmation therefore outlives the sheet, and
                            // onHideToggled may be called after the sheet has closed.
                            dismissSheet()
                        }
                        ViewIds.commentOptionRelevant -> {
                            // Unlike hide, relevance toggles in either direction without a
                            // confirmation dialog.
                            listener?.onRelevantToggled()
                            dismissSheet()
                        }
                        ViewIds.commentOptionTranslation -> {
                            listener?.onTranslationClicked()
                            dismissSheet()
                        }
                        ViewIds.commentOptionReport -> {
                            listener?.onReportClicked()
                            dismissSheet()
                        }
                        else -> error("Item with label=${item?.getLabel(requireContext())} not managed")
                    }
                }
            },
        )

        // Items are built after the click listener is attached. If every can-flag is false and the
        // mode is Normal, the list is empty.
        val items = mode.buildItems()
        itemAdapter.setItems(items)
    }

    /**
     * Interface definition for a callback to be invoked when comment options interactions occur.
     */
    interface CommentOptionsListener {

        /**
         * Called when user click on the hide or unhide option.
         */
        fun onHideToggled()

        /**
         * Called when user click on the edit option.
         */
        fun onEditClicked()

        /**
         * Called when user click on the report option.
         */
        fun onReportClicked()

        /**
         * Called when user click on the translation option.
         */
        fun onTranslationClicked()

        /**
         * Called when user click on the mark or unmark as relevant option.
         */
        fun onRelevantToggled()
    }

    /**
     * Sealed class to represent the different comment options mode.
     * This will be used to display the appropriate options.
     */
    sealed class CommentOptionsMode : Parcelable {
        /**
         * Each can-flag decides whether its option is listed at all. isHidden and
         * isMarkedAsRelevant only choose the icon and label, and isHidden also decides whether
         * confirmation is asked. Both are ignored when their matching can-flag is false.
         */
        abstract val canBeEdited: Boolean
        abstract val canBeHidden: Boolean
        abstract val isHidden: Boolean
        abstract val canBeMarkedAsRelevant: Boolean
        abstract val isMarkedAsRelevant: Boolean
        abstract val canBeReported: Boolean

        /**
         * Normal never adds a translation option.
         */
        @Parcelize
        data class Normal(
            override val canBeEdited: Boolean,
            override val canBeHidden: Boolean,
            override val isHidden: Boolean,
            override val canBeMarkedAsRelevant: Boolean,
            override val isMarkedAsRelevant: Boolean,
            override val canBeReported: Boolean,
        ) : CommentOptionsMode()

        /**
         * The translation option appears for every WithTranslation, whatever the other flags are.
         * Its language is passed as the format argument of the translation label.
         */
        @Parcelize
        data class WithTranslation(
            override val canBeEdited: Boolean,
            override val canBeHidden: Boolean,
            override val isHidden: Boolean,
            override val canBeMarkedAsRelevant: Boolean,
            override val isMarkedAsRelevant: Boolean,
            override val canBeReported: Boolean,
            val language: String,
        ) : CommentOptionsMode()
    }

    /**
     * The mode travels in the arguments Bundle, so it is restored when the fragment is recreated.
     * The listener is a plain var that is not saved, so after recreation it is null and taps only
     * dismiss the sheet.
     */
    companion object {
        /**
         * The key param to register the mode.
         */
        private const val ARG_MODE = "arg:mode"

        /**
         * Instantiate a [CommentOptionsBottomSheetFragment] from given params.
         *
         * @param mode Mode that specify which options are available.
         *
         * @return Instance of [CommentOptionsBottomSheetFragment] object.
         */
        fun create(mode: CommentOptionsMode): CommentOptionsBottomSheetFragment = CommentOptionsBottomSheetFragment().apply {
            val bundle = Bundle().apply {
                putParcelable(ARG_MODE, mode)
            }
            arguments = bundle
        }
    }

    /**
     * This is declared inside the fragment so it can call requireContext for the formatted
     * translation label. It therefore needs the fragment to be attached.
     */
    private fun CommentOptionsMode.buildItems(): List<Item> {
        val mode = this
        val items = mutableListOf<Item>()

        // Edit option
        if (mode.canBeEdited) {
            items += Item.createResourceItem(
                id = ViewIds.commentOptionEdit,
                iconId = DrawableIds.editIcon,
                titleResId = ResourceIds.editLabel,
                null,
            )
        }

        if (mode.canBeHidden) {
            // Both branches assign the same itemId; only the icon and label change between the
            // hide and unhide states.
            val iconDrawableId: Int
            val labelResourceId: Int
            val itemId: Int

            if (mode.isHidden) {
                iconDrawableId = DrawableIds.unhideIcon
                labelResourceId = ResourceIds.unhideLabel
                itemId = ViewIds.commentOptionHide
            } else {
                iconDrawableId = DrawableIds.hideIcon
                labelResourceId = ResourceIds.hideLabel
                itemId = ViewIds.commentOptionHide
            }

            // Hide option
            items += Item.createResourceItem(
                id = itemId,
                iconId = iconDrawableId,
                titleResId = labelResourceId,
                null,
            )
        }

        // The type check smart-casts mode, which gives access to language. For example, language =
        // "Spanish" fills the placeholder of translationLabel.
        if (mode is CommentOptionsMode.WithTranslation) {
            // Translation option
            items += Item.createStringItem(
                id = ViewIds.commentOptionTranslation,
                icon = DrawableIds.translationIcon,
                label = requireContext().getString(
                    ResourceIds.translationLabel,
                    mode.language,
                ),
                null,
            )
        }

        if (mode.canBeMarkedAsRelevant) {
            val iconDrawableId: Int
            val labelResourceId: Int
            val itemId: Int

            // As with hide, mark and unmark share commentOptionRelevant. The click handler does
            // not check isMarkedAsRelevant; it leaves that to the listener's toggle.
            if (mode.isMarkedAsRelevant) {
                iconDrawableId = DrawableIds.unmarkRelevantIcon
                labelResourceId = ResourceIds.unmarkRelevantLabel
                itemId = ViewIds.commentOptionRelevant
            } else {
                iconDrawableId = DrawableIds.markRelevantIcon
                labelResourceId = ResourceIds.markRelevantLabel
                itemId = ViewIds.commentOptionRelevant
            }
            // Relevant option
            items += Item.createResourceItem(
                id = itemId,
                iconId = iconDrawableId,
                titleResId = labelResourceId,
                null,
            )
        }

        if (mode.canBeReported) {
            // Report option
            items += Item.createResourceItem(
                id = ViewIds.commentOptionReport,
                iconId = DrawableIds.reportIcon,
                titleResId = ResourceIds.reportLabel,
                null,
            )
        }

        // The order is fixed: edit, hide, translation, relevant, report. For example,
        // Normal(canBeEdited = true, canBeHidden = false, isHidden = true, canBeMarkedAsRelevant =
        // true, isMarkedAsRelevant = true, canBeReported = false) yields two items. The first is
        // edit, and the second is unmark-relevant; isHidden is ignored because canBeHidden is
        // false.
        return items
    }
}
