/*
 * Shows the files currently selected for attachment as a collapsible cart, with a count, a clear
 * button and an insert button. The cart contents come from a SelectionViewModel shared at activity
 * scope, and each emission flows through onCartChanged into the list adapter, the stateful view,
 * the count text and the button states. User actions go two ways: removing one file or clearing
 * the cart is dispatched to the view model, while expanding and inserting are reported to the host
 * through SelectionListener. onViewCreated must run before the cart can react, since it wires
 * every view and starts observing.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics3.TrackingScreenData
import com.calvinor.android.widget.ExpandableIndicator
import com.calvinor.android.widget.StatefulView
import app.documents3.CartSelectedDocuments
import app.documents3.FileSelectionAction
import app.documents3.LocalizedDocument.FileDocument
import app.attachment2.FileListAdapter
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import coil.ImageLoader
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.properties.Delegates
import app.media3.TextTransform as MediaUrlBuilder
import resources.R

/**
 * Fragment that shows the cart related to the media selection
 */
@AndroidEntryPoint(Fragment::class)
class MediaPickerCartFragment : Hilt_MediaPickerCartFragment() {

    val screenName: TrackingScreenData = TrackingScreenData("cart")

    companion object Factory {
        fun create() = MediaPickerCartFragment()
    }

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var mediaUrlBuilder: MediaUrlBuilder

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var cartViewModelFactory: SelectionViewModel.Factory
    private lateinit var anchorIcon: ExpandableIndicator
    private lateinit var cartHeader: View
    private lateinit var clearButtonView: View
    private lateinit var insertButtonView: View
    private lateinit var fileCountView: TextView
    private lateinit var statefulView: StatefulView
    private lateinit var cartViewModel: SelectionViewModel
    /**
     * Latest cart from the view model; it stays null until the first emission arrives.
     */
    private var cartState: CartSelectedDocuments? = null
    private lateinit var selectedFilesAdapter: FileListAdapter

    /**
     * Each assignment re-applies the anchor icon, even if the value is unchanged, so anchorIcon
     * must already be bound by onViewCreated.
     */
    var isExpanded by Delegates.observable(false) { _, _, _ ->
        updateAnchorIcon()
    }

    /**
     * Receives expand requests and the final file list; with no listener set, header and insert
     * clicks do nothing.
     */
    var listener: SelectionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.fragment_media_cart, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cartHeader = view.requireViewById(R.id.cart)
        cartHeader.setOnClickListener(::onHeaderClick)

        anchorIcon = view.requireViewById(R.id.anchor_icon)
        updateAnchorIcon()

        clearButtonView = view.requireViewById(R.id.clear_button)
        // Both buttons start disabled because the cart is empty until the view model emits a state
        // with files.
        clearButtonView.isEnabled = false
        clearButtonView.setOnClickListener(::onClearClick)

        fileCountView = view.requireViewById(R.id.file_count)
        // The first 0 selects the plural form and the second fills the count placeholder, so the
        // empty label shows before any state arrives.
        fileCountView.text = requireContext().resources.getQuantityString(R.plurals.media_cart_selection_list_information, 0, 0)

        insertButtonView = view.requireViewById(R.id.insert_button)
        insertButtonView.setOnClickListener(::onInsertClick)
        insertButtonView.isEnabled = false

        val filesRecyclerView: RecyclerView = view.requireViewById(R.id.files)
        val recyclerViewLayoutManager = LinearLayoutManager(requireContext())
        recyclerViewLayoutManager.orientation = RecyclerView.VERTICAL
        filesRecyclerView.layoutManager = recyclerViewLayoutManager
        selectedFilesAdapter = FileListAdapter(
            dateTimeFormatProvider,
            languageProvider,
            mediaUrlBuilder,
            imageLoader,
        )
        // Tapping a file in the cart unselects it, and the refreshed list comes back through the
        // state observer, not from here.
        selectedFilesAdapter.listener = object : FileListAdapter.OnFileClickListener {
            override fun onFileClick(view: View, file: FileDocument) {
                cartViewModel.dispatch(FileSelectionAction.Unselect(file))
            }
        }
        filesRecyclerView.adapter = selectedFilesAdapter

        statefulView = view.requireViewById(R.id.stateful_view)
        statefulView.dataView = filesRecyclerView
        statefulView.setEmptySubtitle(R.string.media_cart_empty_subtitle)
        statefulView.setEmptyTitle(R.string.media_cart_empty_title)
        // 2 is the empty state
        statefulView.state = 2

        // Scoping to the activity lets this fragment share one SelectionViewModel with other
        // fragments of the same activity.
        cartViewModel = ViewModelProvider(requireActivity(), cartViewModelFactory)[SelectionViewModel::class.java]
        // Observing with the view's lifecycle owner stops updates once this view is destroyed.
        cartViewModel.state.observe(viewLifecycleOwner, Observer<CartSelectedDocuments> { onCartChanged(it) })
    }

    private fun onHeaderClick(view: View) {
        // Only reports the toggled value; isExpanded and the icon change when the host assigns
        // isExpanded.
        listener?.onExpandedChanged(!isExpanded)
    }

    private fun onClearClick(view: View) {
        cartViewModel.dispatch(FileSelectionAction.Empty)
    }

    private fun onInsertClick(view: View) {
        // cartState is non-null here because the insert button is enabled only inside
        // onCartChanged, after cartState has been set.
        listener?.onFilesSelected(requireNotNull(cartState).documents)
    }

    /**
     * For a cart of 3 files: state becomes 1, both buttons are enabled and the plural is resolved
     * with quantity 3 and argument 3; for 0 files everything returns to the empty setup.
     */
    private fun onCartChanged(cart: CartSelectedDocuments) {
        cartState = cart
        val fileCount = cart.documents.size
        val hasFiles = fileCount > 0
        // 1 shows the data view, 2 the empty state
        statefulView.state = if (hasFiles) 1 else 2
        selectedFilesAdapter.files = cart.documents
        insertButtonView.isEnabled = hasFiles
        clearButtonView.isEnabled = hasFiles
        fileCountView.text = requireContext().resources.getQuantityString(
            R.plurals.media_cart_selection_list_information,
            cart.documents.size,
            cart.documents.size
        )
    }

    private fun updateAnchorIcon() {
        // The icon points up while the cart is collapsed and down while it is expanded.
        anchorIcon.isPointingUp = !isExpanded
    }

    interface SelectionListener {
        fun onExpandedChanged(expanded: Boolean)
        fun onFilesSelected(files: List<FileDocument>)
    }
}
