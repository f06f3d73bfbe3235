/*
 * Runs a media picker screen where a category list leads into a file explorer, while a
 * bottom-sheet cart collects documents and returns them to the caller as the activity result.
 * Callers launch it through createIntent, which stores the media filter by enum name plus an
 * instance id, and onCreate reads both back. Fragments are looked up by tag and created only when
 * absent, and their listeners are reattached whenever the back stack changes. The cart's expanded
 * flag and the bottom sheet state are kept in step in both directions, and the flag is saved
 * across recreation.
 */
package com.calvinor.android.features.attachment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvinor.android.widget.applyInsetPadding
import dagger.hilt.android.AndroidEntryPoint
import app.documents3.DocumentCategory
import app.documents3.ExplorerTarget as FileToOpen
import app.documents3.LocalizedDocument
import app.documents3.MediaFilter
import resources.R

/**
 * These tags let onCreate find fragments the FragmentManager restored after recreation, so it does
 * not add duplicates.
 */
private const val FRAGMENT_TAG_FILE_EXPLORER = "frag:fileExplorer"
private const val FRAGMENT_TAG_DOCUMENT_CATEGORY_LIST = "frag:categoryList"
private const val FRAGMENT_TAG_CART = "frag:cart"
/**
 * Bundle key for the cart's expanded flag.
 */
private const val STATE_CART_STATE = "state:cartState"

@AndroidEntryPoint
class MediaPickerActivity : Hilt_MediaPickerActivity() {

    private lateinit var documentType: MediaFilter
    private lateinit var instanceId: String

    private lateinit var mediaCart: View
    private lateinit var contentOverlay: View
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var cartFragment: MediaPickerCartFragment

    private var fileExplorerFragment: FileExplorerFragment? = null

    /**
     * Back presses are handled in a fixed order: first an open cart is collapsed, then the file
     * explorer may consume the press, and only then does default handling run.
     */
    override fun onBackNavigation(): Boolean {
        // Any state other than collapsed counts as open, including dragging and settling.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            return true
        }

        if (fileExplorerFragment?.handleBackPressed() == true) {
            return true
        }

        return super.onBackNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_media_picker)
        // Setup insets
        (requireViewById<View>(android.R.id.content)).applyInsetPadding(top = true)

        // Get the configuration of this picker
        documentType = requireNotNull(
            getIntent().getStringExtra(EXTRA_DOCUMENT_TYPE)?.let {
                // valueOf throws if the stored name matches no MediaFilter constant, and
                // requireNotNull throws if the extra is absent.
                MediaFilter.valueOf(it)
            }
        )
        instanceId = requireNotNull(
            getIntent().getStringExtra(EXTRA_INSTANCE_ID)
        )

        // Re-attach the fragment listeners whenever the back stack changes
        supportFragmentManager.addOnBackStackChangedListener {
            // Fragments returned by a back stack pop still need their listeners set, so every
            // fragment is wired again on each change.
            attachFragmentListeners(supportFragmentManager)
        }

        // Instantiate the fragments
        val categoryListFragment = when (val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_DOCUMENT_CATEGORY_LIST)) {
            // A new list is added only when no restored instance exists, so content_holder never
            // holds two lists.
            null -> CategoryListFragment.newInstance(
                    documentType, instanceId).also {
                            supportFragmentManager.beginTransaction()
                                .add(R.id.content_holder, it, FRAGMENT_TAG_DOCUMENT_CATEGORY_LIST)
                                .commit()
                        }
            else -> fragment as CategoryListFragment
        }.also {
            // The listener is assigned to both new and restored instances.
            it.listener = categoryListListener
        }

        // Connect the fileExplorerFragment if it exists
        fileExplorerFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_FILE_EXPLORER) as FileExplorerFragment?
        fileExplorerFragment?.closeListener = fileExplorerListener

        // The cart follows the same find-or-create pattern, placed into the media_cart container.
        cartFragment = when (val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_CART)) {
            null -> MediaPickerCartFragment.create().also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.media_cart, it, FRAGMENT_TAG_CART)
                    .commit()
            }
            else -> fragment as MediaPickerCartFragment
        }.also {
            mediaCart = requireViewById(R.id.media_cart)
            contentOverlay = requireViewById(R.id.content_overlay)

            bottomSheetBehavior = BottomSheetBehavior.from(mediaCart)
            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when(newState) {
                        // Only settled states update the flag here; intermediate movement is
                        // handled in onSlide.
                        BottomSheetBehavior.STATE_COLLAPSED -> cartFragment.isExpanded = false
                        BottomSheetBehavior.STATE_EXPANDED -> cartFragment.isExpanded = true
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Between collapsed and expanded the offset runs from 0 to 1, so the overlay
                    // fades from transparent to opaque as the sheet rises.
                    contentOverlay.alpha = slideOffset
                    when {
                        // The flag flips at the halfway point. The guards stop it being set again
                        // on every frame: at 0.6 with the flag false it becomes true, and a later
                        // 0.7 changes nothing.
                        slideOffset > 0.5 && !cartFragment.isExpanded -> cartFragment.isExpanded = true
                        slideOffset < 0.5 && cartFragment.isExpanded -> cartFragment.isExpanded = false
                    }
                }
            })

            it.listener = object : MediaPickerCartFragment.SelectionListener {
                override fun onFilesSelected(selectedDocuments: List<LocalizedDocument.FileDocument>) {
                    // Each selected document is copied with every locale file marked as uploaded,
                    // then returned as an array under EXTRA_SELECTED_DOCUMENTS.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra(EXTRA_SELECTED_DOCUMENTS, selectedDocuments.map { doc ->
                            doc.copy(
                                documentFiles = doc.documentFiles.mapValues { (localeKey, file) ->
                                    file.copy(isUploaded = true)
                                }
                            )
                        }.toTypedArray())
                    })
                    // The result is set before finish so that the caller receives it.
                    finish()
                }

                // When the cart asks to expand or collapse, it drives the sheet, and
                // onStateChanged then writes the same value back to the flag.
                override fun onExpandedChanged(isExpanded: Boolean) {
                    bottomSheetBehavior.state = if (isExpanded) {
                        BottomSheetBehavior.STATE_EXPANDED
                    } else {
                        BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // getBoolean returns false when the key is missing, so the sheet defaults to collapsed.
        val expandedState = savedInstanceState.getBoolean(STATE_CART_STATE)
        cartFragment.isExpanded = expandedState
        bottomSheetBehavior.state = if (expandedState) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(STATE_CART_STATE, cartFragment.isExpanded)
    }

    private fun attachFragmentListeners(fragmentManager: FragmentManager) {
        fragmentManager.fragments.forEach { fragment ->
            when (fragment) {
                is CategoryListFragment -> fragment.listener = categoryListListener
                is FileExplorerFragment -> fragment.closeListener = fileExplorerListener
            }
        }

        // Drop the reference once no file explorer fragment is left
        if (fragmentManager.fragments.none { it is FileExplorerFragment }) {
            // Clearing the reference stops onBackNavigation from passing back presses to an
            // explorer that has been popped.
            fileExplorerFragment = null
        }
    }

    private val categoryListListener = object : CategoryListFragment.Listener {
        // Closing the category list is handled as a back press.
        override fun onClose() = onBackPressed()

        override fun onCategorySelected(category: DocumentCategory) = openFileExplorer(category)
    }

    private val fileExplorerListener = object : FileExplorerFragment.CloseListener {
        // Pops the explorer's back stack entry, which brings back the category list.
        override fun onClose() = supportFragmentManager.popBackStack()
    }

    private fun openFileExplorer(category: DocumentCategory) {
        val fileExplorerFragment =
            FileExplorerFragment.newInstance(FileToOpen.Category(category, documentType))
        fileExplorerFragment.closeListener = fileExplorerListener
        // The explorer replaces the list and is added to the back stack, so popping it restores
        // the list.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_holder, fileExplorerFragment, FRAGMENT_TAG_FILE_EXPLORER)
            .addToBackStack(FRAGMENT_TAG_FILE_EXPLORER)
            .commit()
        // commit runs asynchronously, so the fragment may not be attached yet when this reference
        // is stored.
        this.fileExplorerFragment = fileExplorerFragment
    }

    companion object {
        /**
         * These input keys are private, so callers must go through createIntent.
         */
        private const val EXTRA_DOCUMENT_TYPE = "com.calvinor.android.extra.documentType"
        private const val EXTRA_INSTANCE_ID = "com.calvinor.android.extra.instanceId"
        const val EXTRA_SELECTED_DOCUMENTS = "com.calvinor.android.extra.selectedDocuments"

        fun createIntent(context: Context, documentType: MediaFilter, instanceId: String): Intent {
            return Intent(context, MediaPickerActivity::class.java).apply {
                // The enum is passed by name and turned back into a MediaFilter by valueOf in
                // onCreate.
                putExtra(EXTRA_DOCUMENT_TYPE, documentType.name)
                putExtra(EXTRA_INSTANCE_ID, instanceId)
            }
        }
    }
}
