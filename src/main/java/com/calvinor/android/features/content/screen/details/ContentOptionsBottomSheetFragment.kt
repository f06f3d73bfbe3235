/*
 * Shows a bottom-sheet list of actions for one content item, chosen from a parcelable Mode that
 * newInstance stores in the fragment arguments. onCreate reads that Mode back and fails if it is
 * absent, so the fragment has to be created through newInstance. onViewCreated first installs a
 * click listener that passes the chosen action to the optional callback and closes the sheet. It
 * then builds the entries from the Mode's flags in a fixed order: open in web, translate, share,
 * copy link, report. The translate entry appears only for WithTranslation and is labelled with
 * that mode's locale.
 */
package com.calvinor.android.features.content.screen.details

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import analytics3.TrackingScreenData
import androidx.core.os.bundleOf
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import com.calvinor.android.app.ListBottomSheetFragment
import kotlinx.parcelize.Parcelize
import java.util.Locale

class ContentOptionsBottomSheetFragment : ListBottomSheetFragment() {

    private val logger = TrackingScreenData("content_options_chooser")

    /**
     * Parcelable so the Mode can travel in the arguments bundle and come back when the fragment is
     * recreated.
     */
    sealed class Mode : Parcelable {

        // Each flag decides whether one fixed entry is added to the list; a Mode with every flag
        // false and no translation gives an empty sheet.
        abstract val canShowWebVersion: Boolean
        abstract val canBeShared: Boolean
        abstract val canBeCopied: Boolean
        abstract val canBeReported: Boolean

        // <editor-fold desc="Normal mode">
        @Parcelize
        data class Normal(
            override val canShowWebVersion: Boolean,
            override val canBeShared: Boolean,
            override val canBeCopied: Boolean,
            override val canBeReported: Boolean,
        ) : Mode()
        // </editor-fold>

        // <editor-fold desc="With translation mode">
        @Parcelize
        data class WithTranslation(
            override val canShowWebVersion: Boolean,
            override val canBeShared: Boolean,
            override val canBeCopied: Boolean,
            override val canBeReported: Boolean,
            val locale: Locale,
        ) : Mode()
        // </editor-fold>
    }

    /**
     * Implemented by the host to react to a selection; each handled selection also dismisses the
     * sheet.
     */
    interface Callback {

        fun onOpenInWebSelected()
        fun canBeShared()
        fun canShowWebVersion()
        fun canBeReported()
        fun onLanguageSelected(locale: Locale)
    }

    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mode: Mode

    /**
     * Kept only in memory, so it is null after recreation until the host sets it again; while
     * null, a handled selection just dismisses the sheet.
     */
    var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws when no bundle was set, and requireNotNull throws when ARG_MODE
        // is missing.
        mode = requireNotNull(requireArguments().getParcelable<Mode>(ARG_MODE))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = itemAdapter
        adapter.setClickListener(object : ItemAdapter.OnItemClickListener {
            override fun onClick(view: View, item: Item?) {
                // A null item or an unknown id falls through to the else branch, which throws
                // IllegalStateException.
                when (item?.id) {
                    ViewIds.contentOptionOpenInWeb -> {
                        callback?.onOpenInWebSelected()
                        dismiss()
                    }
                    ViewIds.contentOptionShare -> {
                        callback?.canShowWebVersion()
                        dismiss()
                    }
                    ViewIds.contentOptionCopyLink -> {
                        callback?.canBeShared()
                        dismiss()
                    }
                    ViewIds.contentOptionReport -> {
                        callback?.canBeReported()
                        dismiss()
                    }
                    ViewIds.contentOptionTranslate -> {
                        (mode as? Mode.WithTranslation)?.let {
                            callback?.onLanguageSelected(it.locale)
                        }
                        dismiss()
                    }
                    else -> throw IllegalStateException("Item with label=${item?.getLabel(requireContext())} not managed")
                }
            }
        })

        // Entries are appended in the order they are displayed.
        val items = mutableListOf<Item>()

        // Copied into a local val because a lateinit var cannot be smart-cast, and the is-check
        // below needs currentMode.locale.
        val currentMode = mode

        if (currentMode.canShowWebVersion) {
            items.add(openInWebItem)
        }

        // For example, with Locale.FRENCH and an English default locale, displayLanguage is
        // "French" and goes into the translateToLanguage string.
        if (currentMode is Mode.WithTranslation) {
            items.add(
                Item.createStringItem(
                    id = ViewIds.contentOptionTranslate,
                    icon = DrawableIds.icTranslate,
                    label = requireContext().getString(ResourceIds.translateToLanguage, currentMode.locale.displayLanguage),
                    description = null,
                )
            )
        }

        if (currentMode.canBeShared) {
            items.add(shareItem)
        }

        if (currentMode.canBeCopied) {
            items.add(copyLinkItem)
        }

        if (currentMode.canBeReported) {
            items.add(reportItem)
        }

        // toList passes the adapter a separate copy, so later changes to items do not reach it.
        adapter.setItems(items.toList())
    }

    /**
     * The shared entries are built once and reused by every instance, while the translate entry is
     * built for each view because its label depends on the locale.
     */
    companion object {

        // <editor-fold desc="Common items definition">
        private val openInWebItem = Item.create(
            id = ViewIds.contentOptionOpenInWeb,
            icon = DrawableIds.icOpenInWeb,
            label = ResourceIds.openInWebLabel,
            shouldTintIcon = null,
        )

        private val shareItem = Item.create(
            id = ViewIds.contentOptionShare,
            icon = DrawableIds.icShare,
            label = ResourceIds.shareLabel,
            shouldTintIcon = null,
        )

        private val copyLinkItem = Item.create(
            id = ViewIds.contentOptionCopyLink,
            icon = DrawableIds.icCopyLink,
            label = ResourceIds.copyLinkLabel,
            shouldTintIcon = null,
        )

        private val reportItem = Item.create(
            id = ViewIds.contentOptionReport,
            icon = DrawableIds.icReport,
            label = ResourceIds.reportLabel,
            shouldTintIcon = null,
        )
        // </editor-fold>

        private const val ARG_MODE = "arg:mode"

        /**
         * Writes the Mode under ARG_MODE so onCreate can read it, including after the fragment is
         * recreated.
         */
        fun newInstance(mode: Mode): ContentOptionsBottomSheetFragment {
            return ContentOptionsBottomSheetFragment().apply {
                arguments = bundleOf(ARG_MODE to mode)
            }
        }
    }
}
