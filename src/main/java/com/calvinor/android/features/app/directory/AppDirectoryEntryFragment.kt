/*
 * Shows the entries of one directory taken from an activity-scoped view model, switching a
 * stateful scroll view between data, empty, error and loading layouts. onViewCreated builds a
 * ConcatAdapter of a title header and the entry list, then observes the view model's state. Each
 * emission goes through handleViewState, which ignores other view states and repeats of the state
 * last applied. Displayed states fill the adapter, may show an error snackbar and may open a
 * clicked link. Both side effects, entry taps and the empty and error actions all go back to the
 * view model as events, so the fragment never changes state itself.
 */
package com.calvinor.android.features.app.directory

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.TrackingScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.directory2.AppDirectoryEntry
import app.directory3.AppDirectoryEvent
import app.directory3.AppDirectoryState
import app.directory3.AppDirectoryState2.DirectoryEntryListState
import app.directory3.AppDirectoryState2.EntryState
import app.directory3.AppDirectoryState2.Redirection
import app.directory6.AppDirectoryViewModel
import app.helpers.LanguageProvider
import app.links.CalviNorIntents
import app.message.ErrorMessages
import app.util3.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.widget.StatefulNestedScrollView
import coil.ImageLoader
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import directory2.DirectoryListAdapter
import theme2.ThemeEngine
import ui.list.TitleAdapter

@AndroidEntryPoint
class AppDirectoryEntryFragment : Hilt_AppDirectoryEntryFragment() {
    @Inject
    lateinit var trackingManager: AnalyticsListener

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    private val entriesKey =
        TrackingScreenData("app_directory_entries")

    /**
     * Scoped to the hosting activity, so the state survives this fragment's view being destroyed
     * and is shared with other fragments of that activity.
     */
    private val viewModel: AppDirectoryViewModel by activityViewModels()

    /**
     * Holds the last entry-list state drawn, compared by equality to skip redrawing; it is cleared
     * in onDestroyView so a recreated view redraws the current state.
     */
    private var lastDirectoryState: DirectoryEntryListState? = null

    private lateinit var container: ViewGroup

    private var requestManager: ThemeEngine? = null

    private lateinit var statefulView: StatefulNestedScrollView

    private lateinit var recyclerView: RecyclerView

    private lateinit var directoryEntryItemsAdapter: DirectoryListAdapter

    private lateinit var compositeAdapter: ConcatAdapter

    /**
     * Remembers the last error shown so a state emitted again with the same error does not show a
     * second snackbar.
     */
    private var lastSnackbarMessage: ErrorMessage? = null

    /**
     * Screen tracking fires only when the current view state is an entry list; a null state or any
     * other view state reports nothing.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground) {
            val directoryId = viewModel.state.value?.viewState?.let {
                (it as? DirectoryEntryListState)?.directoryId
            }
            directoryId?.let { id ->
                trackingManager.onScreen(AnalyticsEvent2.AppDirectoryEntry(id))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestManager = ThemeEngine.getInstance(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(
            AppResourceIds.fragmentAppDirectoryEntry,
            container,
            false,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this reset, a new view would see an equal state as already drawn and stay blank.
        lastDirectoryState = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        // Kept as the anchor view for snackbars.
        container = view.requireViewById(ViewIds.appDirectoryEntryContainer)

        recyclerView = view.requireViewById(ViewIds.appDirectoryEntryList)
        recyclerView.run {
            addItemDecoration(
                DividerItemDecoration(
                    recyclerView.context,
                    DividerItemDecoration.VERTICAL,
                ),
            )
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false,
            )
        }

        statefulView = view.requireViewById(ViewIds.appDirectoryEntryStatefulView)
        // The recycler view is the content shown in the data state (1).
        statefulView.setDataView(recyclerView)
        statefulView.setEmptyActionText(ResourceIds.appDirectoryEntryEmptyAction)
        statefulView.setEmptyTitle(ResourceIds.appDirectoryEntryEmptyTitle)
        statefulView.setEmptySubtitle(ResourceIds.appDirectoryEntryEmptySubtitle)
        statefulView.setEmptyImageResource(DrawableIds.appDirectoryEntryEmptyImage)
        statefulView.setErrorActionText(ResourceIds.appDirectoryEntryErrorAction)
        statefulView.setErrorTitle(ResourceIds.appDirectoryEntryErrorTitle)
        statefulView.setErrorSubtitle(ResourceIds.appDirectoryEntryErrorSubtitle)
        statefulView.setErrorImageResource(DrawableIds.appDirectoryEntryErrorImage)
        // The empty action and the error action both send Back, leaving this screen.
        statefulView.setOnActionClickListener(
            object : StatefulNestedScrollView.OnActionClickListener {
                override fun onEmptyActionClick(view: StatefulNestedScrollView) {
                    viewModel.handleCommand(AppDirectoryEvent.Back)
                }

                override fun onErrorActionClick(view: StatefulNestedScrollView) {
                    viewModel.handleCommand(AppDirectoryEvent.Back)
                }
            },
        )

        val headerAdapter = TitleAdapter()

        directoryEntryItemsAdapter = DirectoryListAdapter(languageProvider, imageLoader).apply {
            listener = directoryEntryListener
        }

        // Adapters are concatenated in insertion order, so the title rows come before the entries.
        compositeAdapter = ConcatAdapter().apply {
            addAdapter(headerAdapter)
            addAdapter(directoryEntryItemsAdapter)
        }
        recyclerView.adapter = compositeAdapter

        // Bound to the view lifecycle so updates stop at onDestroyView and restart with the next
        // view.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            state.handleViewState()
        }
    }
    /**
     * Sends only the tapped entry's link; the view model answers with a state whose clickedLink
     * triggers launchEntry.
     */
    private val directoryEntryListener = object : DirectoryListAdapter.DirectorySelectionListener {
        override fun onDirectorySelected(directoryEntry: AppDirectoryEntry) {
            viewModel.handleCommand(AppDirectoryEvent.EntrySelected(directoryEntry.link))
        }
    }
    private fun AppDirectoryState.handleViewState() {
        // States whose viewState is not an entry list leave both the screen and lastDirectoryState
        // untouched.
        val newDirectoryState = (viewState as? DirectoryEntryListState)
        if (newDirectoryState != null) {
            // For example, if the same Displayed state arrives twice, the second one is skipped,
            // so its link is not opened and its snackbar is not shown again.
            if (lastDirectoryState != newDirectoryState) {
                applyStatefulState(newDirectoryState)
            }
            lastDirectoryState = newDirectoryState
        }
    }

    private fun applyStatefulState(state: DirectoryEntryListState) {
        when (val dataState = state.dataState) {
            // These view states are numbered 1 for data, 2 for empty, 3 for error and 4 for
            // loading.
            EntryState.Empty, EntryState.NoEntries -> statefulView.setState(2)
            is EntryState.Loading -> statefulView.setState(4)
            is EntryState.Error -> statefulView.setState(3)
            is EntryState.Displayed -> {
                statefulView.setState(1)

                // refresh data
                directoryEntryItemsAdapter.appDirectoryEntries = dataState.directoryEntries

                dataState.error?.let { message ->
                    showSnackbar(message)
                }
                // A state can carry both an error and a clicked link; the snackbar is created
                // first, then navigation starts.
                dataState.clickedLink?.let { redirection ->
                    launchEntry(redirection)
                }
            }
        }
    }

    private fun showSnackbar(message: ErrorMessage) {
        // Equal messages are dropped even if the earlier snackbar has been dismissed, because
        // lastSnackbarMessage is only overwritten by a different message.
        if (message != lastSnackbarMessage) {
            lastSnackbarMessage = message
            val snackbar = Snackbar.make(
                container,
                ErrorMessages.resolveText(message, requireContext()),
                Snackbar.LENGTH_LONG,
            ).apply {
                addCallback(
                    object : Snackbar.Callback() {
                        // Runs for every kind of dismissal, including timeout, swipe or being
                        // replaced by another snackbar, and each one reports the error as handled.
                        override fun onDismissed(snackbar: Snackbar?, event: Int) {
                            viewModel.handleCommand(AppDirectoryEvent.ErrorHandled(message))
                        }
                    },
                )
            }
            snackbar.show()
        }
    }

    private fun launchEntry(redirection: Redirection) {
        with(redirection) {
            // The url, internal link and organization id come from the redirection, and the
            // current activity is passed to the navigation call.
            this@AppDirectoryEntryFragment.calviNorIntents.navigate(
                url,
                internalLink,
                organizationId,
                requireActivity(),
            )
        }
        // Reported only after navigate returns, so the view model can clear clickedLink and a
        // later Displayed state does not open the link again.
        viewModel.handleCommand(AppDirectoryEvent.OnEntrySelectedHandled(redirection))
    }

    companion object {
        /**
         * Takes no arguments; the directory to show comes from the shared view model, not from
         * fragment arguments.
         */
        fun newInstance(): AppDirectoryEntryFragment {
            return AppDirectoryEntryFragment()
        }
    }
}
