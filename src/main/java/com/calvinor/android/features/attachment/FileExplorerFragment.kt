/*
 * Shows a stack of DocumentListFragment children for browsing folders or widgets, with
 * HistoryViewModel deciding every move. Child callbacks and back presses dispatch ViewEffects to
 * the view model. The fragment observes its events and turns them into child fragment
 * transactions: NavigateTo pushes a list, and Empty pops one or closes the explorer. It then
 * dispatches Close once the event is handled. The latest state is kept in viewState, written to
 * the instance bundle and handed back to the view model after recreation. The shared callback is
 * set again on children after each back stack change and after state restore.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import app.documentlist.HistoryViewModel
import app.documents3.ExplorerAction
import app.documents3.ExplorerTarget
import app.documents3.FileExplorerFolder
import app.documents3.FileExplorerViewState
import app.documents3.ItemPickMode
import app.documents3.PickerQuery
import app.documents3.ViewEffect
import app.documents3.toPath
import app.documents3.toPathQuery
import app.documents3.toWidget
import app.documents3.toWidgetQuery
import app.helpers.LanguageProvider
import app.helpers.ErrorUtils.reportUnexpected as catchAndLogError
import javax.inject.Inject
import app.livedata.observeNonNull
import resources.R

@AndroidEntryPoint
class FileExplorerFragment : Hilt_FileExplorerFragment() {

    /**
     * Last state observed from the view model; null until the first emission, saved in
     * onSaveInstanceState and used after restore to rebuild the visible child's tag.
     */
    private var viewState: FileExplorerViewState? = null

    /** LanguageProvider, injected by Dagger. */
    @Inject
    lateinit var languageProvider: LanguageProvider

    /** Close listener */
    var closeListener: CloseListener? = null

    /** ViewModel */
    private val viewModel: HistoryViewModel by viewModels()

    /**
     * One listener shared by every child list; children report close or folder choice here, and
     * both go to the view model rather than changing the back stack directly.
     */
    private val documentListCallback = object : DocumentListFragment.Listener {

        override fun onClose() {
            viewModel.dispatch(ViewEffect.Finish)
        }

        // Converts the child's query into the matching FileExplorerFolder kind, carrying the
        // title, so the view model receives a navigation target it can push.
        override fun onFolderSelected(folderQuery: PickerQuery, title: String?) {
            val folder = when (folderQuery) {
                is PickerQuery.PathQuery -> folderQuery.toPath(title)
                is PickerQuery.WidgetQuery -> folderQuery.toWidget(title)
            }
            viewModel.dispatch(ViewEffect.NavigateTo(folder))
        }
    }

    private fun createFolderListFragment(path: FileExplorerFolder.Path): DocumentListFragment {
        val fragment = DocumentListFragment.newInstance(
            documentListQuery = path.toPathQuery(),
            title = path.title
        )
        return fragment
    }

    private fun createSourceListFragment(widget: FileExplorerFolder.Widget): DocumentListFragment {
        return DocumentListFragment.newInstance(
            documentListQuery = widget.toWidgetQuery(),
            title = widget.title
        )
    }

    /**
     * Runs on every back stack change and sets the shared callback on each DocumentListFragment
     * still held by the child manager, so a list brought back by a pop also reports to this
     * fragment.
     */
    private fun reattachDocumentListCallbacks(fragment: FileExplorerFragment) = fragment.apply {
        val fragments = childFragmentManager.fragments
        for (fragmentItem in fragments) {
            if (fragmentItem is DocumentListFragment) {
                fragmentItem.setListener(documentListCallback)
            }
        }
    }

    private fun storeViewState(state: FileExplorerViewState) {
        viewState = state
    }

    /**
     * Turns one navigation event into child transactions. Null only reports an unexpected error.
     * For Empty, with two lists stacked (count 2) it pops back to the first; with count 1 or 0 it
     * closes the whole explorer through closeListener instead of leaving the container empty. The
     * also block dispatches Close after every branch, including null.
     */
    private fun handleNavigation(explorerAction: ExplorerAction?) = when (explorerAction) {
        null -> catchAndLogError()
        ExplorerAction.Empty -> {
            if (childFragmentManager.backStackEntryCount > 1) {
                childFragmentManager.popBackStack()
            } else {
                closeListener?.onClose()
            }
        }
        is ExplorerAction.NavigateTo -> {
            showDocumentList(explorerAction.fileExplorerFolder)
        }
    }.also {
        // The event has been handled, so it is closed
        viewModel.dispatch(ViewEffect.Close)
    }

    /**
     * The tag comes from the folder's hashCode, so the same folder always yields the same tag;
     * onViewStateRestored rebuilds it from viewState.currentFolder to find the visible child.
     */
    private fun showDocumentList(state: FileExplorerFolder) {
        val tag = "frag:documentList:${state.hashCode()}"

        val fragment: DocumentListFragment = when (state) {
            is FileExplorerFolder.Path -> createFolderListFragment(state)
            is FileExplorerFolder.Widget -> createSourceListFragment(state)
        }
        // The listener is set before the commit so the new child reports to this fragment from its
        // first callback.
        fragment.setListener(documentListCallback)

        // Replace plus addToBackStack under the same tag means one pop returns exactly to the
        // previous list.
        childFragmentManager.beginTransaction()
            .replace(R.id.main_document_list, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun getUserVisibleHint() = false

    /**
     * Back presses are not popped here but sent as Finish to the view model; the method returns
     * true in every case.
     */
    fun handleBackPressed(): Boolean {
        viewModel.dispatch(ViewEffect.Finish)
        return true
    }

    // Fragment lifecycle methods
    // ----------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        childFragmentManager.addOnBackStackChangedListener {
            reattachDocumentListCallbacks(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentView = inflater.inflate(R.layout.app_fragment_document_explorer, container, false)
        return fragmentView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the last observed state, which is null if nothing was observed yet.
        outState.putParcelable(STATE_VIEW_STATE, viewState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a fresh start the first folder is built from the required ExplorerTarget argument.
        // Category roots use Selection mode with their rootPath and properties. Folder targets use
        // Pick mode and need a non-null docPath. Widget targets become a Widget folder. The first
        // list appears only once the view model answers with an event.
        if (savedInstanceState == null) {
            val fileExplorerQuery = requireNotNull(
                requireArguments().getParcelable<ExplorerTarget>(ARG_FILE_EXPLORER_QUERY)
            )
            val folder = when (fileExplorerQuery) {
                is ExplorerTarget.Category -> FileExplorerFolder.Path(
                    docPath = fileExplorerQuery.category.rootPath,
                    documentType = fileExplorerQuery.documentType,
                    mode = ItemPickMode.Selection,
                    serializedProperties = fileExplorerQuery.category.serializedProperties,
                    title = fileExplorerQuery.category.getLabel(requireContext())
                )
                is ExplorerTarget.Folder -> FileExplorerFolder.Path(
                    docPath = requireNotNull(fileExplorerQuery.folder.docPath),
                    documentType = fileExplorerQuery.documentType,
                    title = fileExplorerQuery.folder.resolveLocalizedName(languageProvider),
                    mode = ItemPickMode.Pick
                )
                is ExplorerTarget.Widget -> FileExplorerFolder.Widget(
                    widgetId = fileExplorerQuery.widgetId,
                    title = fileExplorerQuery.widgetTitle,
                    contentId = fileExplorerQuery.contentId
                )
            }
            viewModel.dispatch(ViewEffect.NavigateTo(folder))
        } else {
            // On recreation the saved state goes back to the view model and no NavigateTo is sent,
            // since the child manager restores its own children.
            viewState = savedInstanceState.getParcelable(STATE_VIEW_STATE)
            viewState?.let { viewModel.dispatch(ViewEffect.Restore(it)) }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Recomputes the tag showDocumentList gave the current folder, falling back to an id of 0
        // with no state. The restored child must be reattached here because the back stack
        // listener fires only on later changes.
        val tagId = viewState?.currentFolder?.hashCode() ?: 0
        val tag = "frag:documentList:$tagId"
        (childFragmentManager.findFragmentByTag(tag) as DocumentListFragment?)?.setListener(documentListCallback)

        // Observers are tied to viewLifecycleOwner and are added after onViewCreated has
        // dispatched Restore or NavigateTo.
        viewModel.getState().observe(viewLifecycleOwner, ::storeViewState)
        viewModel.getEvents().observeNonNull(viewLifecycleOwner, ::handleNavigation)
    }

    companion object {

        /**
         * The target travels as a fragment argument so it survives recreation; onViewCreated reads
         * it only when there is no saved state.
         */
        fun newInstance(fileExplorerQuery: ExplorerTarget): FileExplorerFragment {
            return FileExplorerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_FILE_EXPLORER_QUERY, fileExplorerQuery)
                }
            }
        }

        private const val ARG_FILE_EXPLORER_QUERY = "arg:fileExplorerQuery"

        private const val STATE_VIEW_STATE = "state:viewState"
    }

    /**
     * Notified when an Empty event arrives with at most one list on the stack.
     */
    interface CloseListener {

        fun onClose()
    }
}
