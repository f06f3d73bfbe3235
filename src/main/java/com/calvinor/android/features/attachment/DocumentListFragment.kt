/*
 * Shows a paged list of documents and folders for one PickerQuery, and lets the user open a file,
 * go into a folder or toggle a file in a shared selection. newInstance stores the query and title
 * in the arguments. onViewCreated reads them, builds the toolbar, adapter and stateful view, and
 * dispatches Init to the view model. Between onStart and onStop three LiveData streams are
 * observed: cart state feeds the adapter's selection, paged view state drives the list, footer and
 * screen state, and load-more effects drive a snackbar. A snackbar that is shown schedules a
 * Dismiss event five seconds later. Folder navigation and closing are handed to the host through
 * Listener.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics3.TrackingScreenData
import app.attachment2.AttachmentListAdapter
import app.documentlist.DocumentListViewModel
import app.documents3.CartSelectedDocuments
import app.documents3.DocumentListViewState
import app.documents3.ErrorState2
import app.documents3.FileSelectionAction
import app.documents3.LocalizedDocument
import app.documents3.MediaFilter
import app.documents3.PickMode
import app.documents3.PickerEvent
import app.documents3.PickerQuery
import app.feed2.ParseResult
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.helpers.ErrorUtils.report
import coil.ImageLoader
import app.links.CalviNorIntents
import app.livedata.observeNonNull
import app.media3.TextTransform
import app.message.ErrorMessages
import resources.R
import app.util3.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulNestedScrollView
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class DocumentListFragment : Hilt_DocumentListFragment() {

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var mediaUrlBuilder: TextTransform

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var cartViewModelFactory: SelectionViewModel.Factory

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    /**
     * This view model is scoped to this fragment, so each folder level keeps its own paging and
     * error state.
     */
    private val viewModelOf: DocumentListViewModel by viewModels()
    /**
     * It stays null unless the query is a PathQuery in Selection mode. When it is created, it is
     * scoped to the activity, so the selection is shared by every fragment of the picker.
     */
    private var cartViewModel: SelectionViewModel? = null

    private lateinit var documentsAdapter: AttachmentListAdapter
    /**
     * It is assigned by the first applyViewState, and updateStatefulView reads it only after that
     * assignment.
     */
    private lateinit var viewState: DocumentListViewState
    private lateinit var container: ViewGroup
    private lateinit var statefulView: StatefulNestedScrollView

    /**
     * This is the message the snackbar is showing now. It is compared against each new message so
     * that a repeated effect does not open a second snackbar.
     */
    private var currentMessage: ErrorMessage? = null
    private var snackbar: Snackbar? = null
    /**
     * This is the latest cart snapshot. handleDocumentClick uses it to choose between Select and
     * Unselect.
     */
    private var cart: CartSelectedDocuments? = null

    /**
     * The handler is bound to the main looper, so the delayed runnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val analyticsScreen = TrackingScreenData("document_list")

    /**
     * It is posted five seconds after a message is shown and dispatches PickerEvent.Dismiss
     * through onRetry.
     */
    private val hideMessageRunnable = Runnable(::onRetry)

    interface Listener {
        fun onFolderSelected(query: PickerQuery, title: String?)
        fun onClose()
    }

    /**
     * When no listener is set, folder clicks and the navigation click do nothing.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    companion object {
        /**
         * The two argument keys must match the ones onViewCreated reads. Because the Bundle is
         * kept across recreation, the query survives it.
         */
        fun newInstance(
            documentListQuery: PickerQuery,
            title: String?,
            ): DocumentListFragment {
            val fragment = DocumentListFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("arg:documentListQuery", documentListQuery)
                putString("arg:title", title)
            }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        ): View = inflater.inflate(R.layout.l_document_list, container, false)

    /**
     * Removing the pending runnable stops a Dismiss from being dispatched after the view is gone.
     * The snackbar reference is dropped only while a message is tracked.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(hideMessageRunnable)
        if (currentMessage != null) {
            snackbar = null
            currentMessage = null
        }
        super.onDestroyView()
    }

    /**
     * cartViewModel is set in onViewCreated, which runs before onStart. The LiveData updates
     * arrive only between onStart and onStop, because onStop removes every observer.
     */
    override fun onStart() {
        super.onStart()

        cartViewModel?.state?.observe(this, ::applyCart)
        viewModelOf.getPagedList().observeNonNull(this, ::applyViewState)
        viewModelOf.getLoadMoreState().observeNonNull(this, ::applyEffect)
    }

    override fun onStop() {
        cartViewModel?.state?.removeObservers(this)
        viewModelOf.getPagedList().removeObservers(this)
        viewModelOf.getLoadMoreState().removeObservers(this)
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
        ) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val bundle = requireArguments()

        // This throws when the fragment was built without newInstance or without a query.
        val query: PickerQuery = requireNotNull(bundle.getParcelable<PickerQuery>("arg:documentListQuery"))

        val title = view.requireViewById<CalviNorToolbar>(R.id.toolbar)
        // This text is used only when no title argument was given.
        val defaultTitle = when (query) {
            is PickerQuery.PathQuery -> context.getString(R.string.media_library_title)
            is PickerQuery.WidgetQuery -> context.getString(R.string.media_gallery_title)
        }
        title.setTitle(bundle.getString("arg:title") ?: defaultTitle)
        title.setOnNavigationClickListener(::onNavigationClick)

        container = view.requireViewById(R.id.container)

        val dataView = view.requireViewById<RecyclerView>(R.id.data_view).apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }

        // The click listener captures this call's query, so handleDocumentClick and
        // handleFolderClick always see the query this fragment was opened with.
        documentsAdapter = AttachmentListAdapter(
            dateTimeFormatProvider,
            languageProvider,
            mediaUrlBuilder,
            imageLoader,
        ).apply {
            listener = object : AttachmentListAdapter.Listener {
                override fun onItemClick(view: View, document: LocalizedDocument) {
                    when (document) {
                        is LocalizedDocument.FileDocument -> handleDocumentClick(document, query)
                        is LocalizedDocument.FolderDocument -> handleFolderClick(document, query)
                    }
                }

                override fun onFooterButtonClick(view: View) {
                    viewModelOf.dispatch(PickerEvent.LoadMore)
                }
            }
        }
        dataView.adapter = documentsAdapter

        statefulView = view.requireViewById<StatefulNestedScrollView>(R.id.stateful_view).apply {
            setDataView(dataView)
            setEmptySubtitle(R.string.media_libray_no_document_error_text)
            setEmptyTitle(R.string.media_library_no_document_error_title)
            setEmptyImageResource(R.drawable.state_van_empty)
            setErrorActionText(R.string.media_library_error_retry)
            setErrorImageResource(R.drawable.state_seals_maintenance)
            setErrorSubtitle(R.string.media_library_error_text)
            setErrorTitle(R.string.media_library_error_title)
            setOnActionClickListener(object : StatefulNestedScrollView.OnActionClickListener {
                override fun onEmptyActionClick(view: StatefulNestedScrollView) = Unit

                override fun onErrorActionClick(view: StatefulNestedScrollView) {
                    viewModelOf.dispatch(PickerEvent.Refresh)
                }
            })
            // Until the first view state arrives, the screen starts in state 2, the same state
            // updateStatefulView uses when there is no data, error or load.
            setState(2)
        }

        // This condition matches the one in handleDocumentClick, whose requireNotNull depends on
        // the view model existing in exactly this mode.
        if (query is PickerQuery.PathQuery && query.mode == PickMode.Selection) {
            cartViewModel = ViewModelProvider(requireActivity(), cartViewModelFactory)[SelectionViewModel::class.java]
        }

        // Init is dispatched last, after the adapter and views exist. Its results are delivered
        // through the observers added in onStart.
        viewModelOf.dispatch(PickerEvent.Init(query))
    }

    private fun onRetry() {
        viewModelOf.dispatch(PickerEvent.Dismiss)
    }

    /**
     * A null message, or one equal to the current message, returns without any change. The
     * snackbar has indefinite length, and each new message restarts the five-second Dismiss timer.
     */
    private fun showMessage(message: ErrorMessage?) {
        if (message == null || message == currentMessage) {
            return
        }

        currentMessage = message

        val container = container
        snackbar = Snackbar.make(container, ErrorMessages.resolveText(message, requireContext()), Snackbar.LENGTH_INDEFINITE).also { snackbar ->
            snackbar.show()
        }
        handler.removeCallbacks(hideMessageRunnable)
        handler.postDelayed(hideMessageRunnable, TimeUnit.SECONDS.toMillis(5))
    }

    /**
     * The timer is cancelled first so that an explicit hide is not followed by a stray Dismiss
     * dispatch.
     */
    private fun hideMessage() {
        handler.removeCallbacks(hideMessageRunnable)

        snackbar?.dismiss()
        currentMessage = null
        snackbar = null
    }

    /**
     * In selection mode a click toggles the file: it is unselected if the cart already holds it,
     * otherwise selected, including while cart is still null. In other modes the default localized
     * file's imageUrl is opened, and a missing URL shows a snackbar instead.
     */
    private fun handleDocumentClick(document: LocalizedDocument.FileDocument, query: PickerQuery) {
        if (query is PickerQuery.PathQuery && query.mode == PickMode.Selection) {
            val cartViewModel = requireNotNull(cartViewModel)
            val action = if (cart?.containsDocument(document) == true) {
                FileSelectionAction.Unselect(document)
            } else {
                FileSelectionAction.Select(document)
            }
            cartViewModel.dispatch(action)
        } else {
            // open the document's url
            val documentUrl = document
                .findDefaultDocumentFile(languageProvider)
                ?.imageUrl

            if (documentUrl != null) {
                calviNorIntents.openUrl(requireActivity(), documentUrl, R.string.rn__rating_view_content)
            } else {
                showMessage(ErrorMessage.create(R.string.rn__rating_view_content))
            }
        }
    }

    /**
     * Nothing happens unless the folder has a path. A PathQuery is copied with the new path, so
     * its mode and filter carry over. A WidgetQuery becomes a new PathQuery in Pick mode with
     * MediaFilter.ALL, so a widget gallery never leads to selection mode.
     */
    private fun handleFolderClick(folder: LocalizedDocument.FolderDocument, query: PickerQuery) {
        if (folder.hasDocPath()) {
            val folderPath = folder.docPath
            if (folderPath != null) {
                val folderName = folder.resolveLocalizedName(languageProvider)
                val documentListQuery = when (query) {
                    is PickerQuery.PathQuery -> query.copy(docPath = requireNotNull(folder.docPath))
                    is PickerQuery.WidgetQuery -> PickerQuery.PathQuery(folder.docPath, PickMode.Pick, MediaFilter.ALL, null)
                }
                listener?.onFolderSelected(documentListQuery, folderName)
            }
        }
    }

    /**
     * The snapshot is kept for click toggling and handed to the adapter so it can mark the
     * selected rows.
     */
    private fun applyCart(selection: CartSelectedDocuments?) {
        cart = selection
        documentsAdapter.setSelectionPredicate(selection)
    }

    /**
     * The list is submitted, then the footer load state is derived, then the stateful view is
     * updated from the same stored state.
     */
    private fun applyViewState(viewState: DocumentListViewState) {
        this.viewState = viewState

        @Suppress("UNCHECKED_CAST")
        documentsAdapter.submitList(viewState.data as PagedList<LocalizedDocument>?)
        documentsAdapter.setLoadState(
            when {
                // The load state is picked in this order: an in-progress load wins over an error,
                // and with neither the footer gets ParseResult.Empty.
                this.viewState.isLoadingMore -> ParseResult.Loading
                // Example: when isLoadingMore is false and an error message is set, the footer
                // shows that message resolved to text with a retry button, which dispatches
                // LoadMore.
                this.viewState.errorMessageLoadingMore != null -> ParseResult.Error(ErrorMessages.resolveText(this.viewState.errorMessageLoadingMore!!, requireContext()))
                else -> ParseResult.Empty
            },
        )

        updateStatefulView()
    }

    /**
     * A null effect is passed to report() instead of being shown. For Errors only the first error
     * reaches the snackbar.
     */
    private fun applyEffect(effect: ErrorState2?) {
        when (effect) {
            null -> report()
            is ErrorState2.Errors -> showMessage(effect.getFirstError())
            is ErrorState2.NoErrors -> hideMessage()
        }
    }

    private fun onNavigationClick(view: View) {
        listener?.onClose()
    }

    /**
     * The branches are checked in order, loading first. An error replaces the list only when there
     * is no data: with an errorMessage and ten items, the third branch picks state 1, the list
     * stays and the snackbar is left alone. In every other branch the snackbar is hidden.
     */
    private fun updateStatefulView() {
        when {
            viewState.isLoading -> {
                statefulView.setState(4)
                hideMessage()
            }
            viewState.errorMessage != null && viewState.data.isNullOrEmpty() -> {
                statefulView.setErrorTitle(viewState.errorMessage?.let { ErrorMessages.resolveText(it, requireContext()) })
                statefulView.setState(3)
                hideMessage()
            }
            !viewState.data.isNullOrEmpty() -> {
                statefulView.setState(1)
            }
            else -> {
                statefulView.setState(2)
                hideMessage()
            }
        }
    }
}
