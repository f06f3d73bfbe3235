/*
 * Shows the directory list held by an activity-scoped view model and sends the user's actions back
 * to it as events. Once the view is started, each emitted state goes through handleState. That
 * method keeps only list states and skips repeats, then renderState switches the stateful view or
 * fills the adapter. Errors attached to a displayed list go to showMessage, which shows one
 * snackbar per distinct message and reports it as handled when it is dismissed. Empty and error
 * actions send Refresh, and item taps send OnDirectorySelected, so every change on screen comes
 * back as a new state.
 */
package com.calvinor.android.features.app.directory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.TrackingScreenData
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.widget.StatefulNestedScrollView
import app.helpers.ErrorUtils
import app.helpers.LanguageProvider
import javax.inject.Inject
import dagger.hilt.android.AndroidEntryPoint
import app.message.ErrorMessages
import app.directory2.AppDirectory
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.directory3.AppDirectoryEvent
import app.directory3.AppDirectoryState
import app.directory3.AppDirectoryState2 as AppDirectoryViewState
import theme2.ThemeEngine
import app.util3.ErrorMessage
import app.directory6.AppDirectoryViewModel
import directory2.AppDirectoryListAdapter

@AndroidEntryPoint
class AppDirectoryFragment : Hilt_AppDirectoryFragment() {

    companion object {
        fun newInstance(): AppDirectoryFragment {
            return AppDirectoryFragment()
        }

        /**
         * Non-list view states, such as the entry list, are ignored here. A list state equal to
         * the last rendered one is skipped, so a repeated Loading does not reset the stateful
         * view. lastState is stored after rendering either way.
         */
        private fun handleState(fragment: AppDirectoryFragment, state: AppDirectoryState) {
            val viewState = state.viewState
            if (viewState is AppDirectoryViewState.ListState) {
                if (fragment.lastState != viewState) {
                    fragment.renderState(viewState)
                }
                fragment.lastState = viewState
            }
        }
    }

    @Inject
    lateinit var trackingManager: AnalyticsListener

    @Inject
    lateinit var languageProvider: LanguageProvider

    private lateinit var container: ViewGroup

    private lateinit var imageLoader: ThemeEngine

    private lateinit var recyclerView: RecyclerView

    private lateinit var appDirectoryItemsAdapter: AppDirectoryListAdapter

    private lateinit var statefulView: StatefulNestedScrollView

    private val viewModel: AppDirectoryViewModel by activityViewModels()

    /**
     * Cleared in onDestroyView, so a recreated view renders the current state even when it equals
     * the one shown before.
     */
    private var lastState: AppDirectoryViewState.ListState? = null

    /**
     * Not cleared with the view, so a message already shown stays suppressed if the same message
     * is still in the state after the view is recreated.
     */
    private var currentMessage: ErrorMessage? = null

    private val screenName: TrackingScreenData = TrackingScreenData("app_directory")

    private val itemListener = ItemClickListener()

    /**
     * The screen event is sent each time the fragment comes to the foreground, and nothing is sent
     * when it goes to the background.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground) {
            trackingManager.onScreen(AnalyticsEvent2.AppDirectory)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageLoader = ThemeEngine.getInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppResourceIds.fragment_app_directory, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lastState = null
    }

    override fun onStart() {
        super.onStart()
        // onStart can run several times for one view, for example after stop and start. Without
        // removing the old observer, each start would add another lambda and every state would be
        // handled once per extra observer.
        viewModel.state.removeObservers(viewLifecycleOwner)
        viewModel.state.observe(viewLifecycleOwner) { state -> handleState(this, state) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        // Used only as the snackbar's anchor view.
        container = view.requireViewById(ViewIds.container)
        recyclerView = view.requireViewById(ViewIds.recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL))
        statefulView = view.requireViewById(ViewIds.stateful_view)
        statefulView.setDataView(recyclerView)
        statefulView.setEmptyActionText(ResourceIds.app_directory_empty_action)
        statefulView.setEmptyTitle(ResourceIds.app_directory_empty_title)
        statefulView.setEmptySubtitle(ResourceIds.app_directory_empty_subtitle)
        statefulView.setEmptyImageResource(DrawableIds.app_directory_empty_image)
        statefulView.setErrorActionText(ResourceIds.app_directory_error_action)
        statefulView.setErrorTitle(ResourceIds.app_directory_error_title)
        statefulView.setErrorSubtitle(ResourceIds.app_directory_error_subtitle)
        statefulView.setErrorImageResource(DrawableIds.app_directory_error_image)
        // Both the empty-state and error-state buttons trigger the same Refresh, so recovery from
        // either state goes through one reload path.
        statefulView.setOnActionClickListener(object : StatefulNestedScrollView.OnActionClickListener {
            override fun onEmptyActionClick(view: StatefulNestedScrollView) {
                viewModel.handleCommand(AppDirectoryEvent.Refresh)
            }

            override fun onErrorActionClick(view: StatefulNestedScrollView) {
                viewModel.handleCommand(AppDirectoryEvent.Refresh)
            }
        })
        appDirectoryItemsAdapter = AppDirectoryListAdapter(languageProvider)
        appDirectoryItemsAdapter.listener = itemListener
        recyclerView.setAdapter(appDirectoryItemsAdapter)
    }

    /**
     * Idle only logs, because AppDirectoryMainFragment finishes the activity when it sees Idle.
     */
    private fun renderState(state: AppDirectoryViewState.ListState) {
        // numeric states as understood by StatefulNestedScrollView
        when (state) {
            is AppDirectoryViewState.ListState.Idle -> ErrorUtils.log("Handled in Activity")
            // The integers are the state codes of the stateful view: 2 empty, 4 loading, 3 error,
            // 1 data.
            AppDirectoryViewState.ListState.Empty -> statefulView.setState(2)
            is AppDirectoryViewState.ListState.Loading -> statefulView.setState(4)
            is AppDirectoryViewState.ListState.Error -> statefulView.setState(3)
            is AppDirectoryViewState.ListState.Displayed -> {
                statefulView.setState(1)
                // The whole list is replaced on every Displayed render.
                appDirectoryItemsAdapter.items = state.directories
                // An error on a displayed list appears as a snackbar over the existing items
                // instead of switching the view to the error state.
                state.error?.let { message ->
                    showMessage(message)
                }
            }
        }
    }

    private fun showMessage(message: ErrorMessage) {
        // A new Displayed state carrying the same error, for example with refreshed items, would
        // otherwise stack a second snackbar.
        if (currentMessage != message) {
            currentMessage = message
            val context = requireContext()
            val text = ErrorMessages.resolveText(message, context)
            val snackbar: Snackbar = Snackbar.make(container, text, Snackbar.LENGTH_LONG)
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Runs on any dismissal, whether by timeout, swipe or replacement, so the view
                    // model can drop the error from its state.
                    viewModel.handleCommand(AppDirectoryEvent.ErrorHandled(message))
                }
            })
            snackbar.show()
        }
    }

    private inner class ItemClickListener : AppDirectoryListAdapter.AppDirectoryClickListener {
        override fun onAppDirectorySelected(appDirectory: AppDirectory) {
            // Nothing is shown here; any resulting screen change, such as the entry list, arrives
            // as a new state handled by the main fragment.
            viewModel.handleCommand(AppDirectoryEvent.OnDirectorySelected(appDirectory))
        }
    }

}
