package com.calvinor.android.features.app.directory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.AppDirectoryItemsAdapter
import analytics.AnalyticsEvent
import analytics3.AnalyticsListener
import analytics3.TrackingScreenData
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.widget.StatefulNestedScrollView
import app.helpers.ErrorUtils
import app.helpers.LanguageProvider
import javax.inject.Inject
import app.message.ErrorMessages
import model.AppDirectory
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.directory3.AppDirectoryAction
import app.directory3.AppDirectoryState
import state.AppDirectoryViewState
import theme2.ThemeEngine
import app.util3.ErrorMessage
import app.directory6.AppDirectoryViewModel

/**
 * Shows the directory list and maps each list view state onto the stateful container; the view
 * model is shared at activity scope with the main fragment.
 */
class AppDirectoryFragment : Hilt_AppDirectoryFragment() {

    companion object {
        fun newInstance(): AppDirectoryFragment {
            return AppDirectoryFragment()
        }

        /**
         * Only list states are rendered here; other view states are ignored, and an unchanged
         * state is not re-rendered, so the adapter and messages are not pushed twice.
         */
        private fun handleState(fragment: AppDirectoryFragment, state: AppDirectoryState) {
            val viewState = state.getViewState()
            if (viewState is AppDirectoryViewState.ListState) {
                if (fragment.lastState != viewState) {
                    fragment.renderState(viewState)
                }
                // Recorded even when equal, so the next emission is compared against the latest
                // list state.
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

    private lateinit var appDirectoryItemsAdapter: AppDirectoryItemsAdapter

    private lateinit var statefulView: StatefulNestedScrollView

    private val viewModel: AppDirectoryViewModel by activityViewModels()

    /**
     * Cleared when the view is destroyed so a recreated view renders the current state again
     * instead of skipping it as unchanged.
     */
    private var lastState: AppDirectoryViewState.ListState? = null

    /**
     * Remembers the message already shown so the same error is not shown twice while it stays in
     * the state.
     */
    private var currentMessage: ErrorMessage? = null

    private val screenName: TrackingScreenData = TrackingScreenData("app_directory")

    private val itemListener = ItemClickListener()

    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground) {
            trackingManager.onScreen(AnalyticsEvent.AppDirectory)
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
        // Without this reset, the new views created after a back-stack return would stay blank
        // until the state changed.
        lastState = null
    }

    override fun onStart() {
        super.onStart()
        // Observed with the view lifecycle, so updates stop with the view and no stale views are
        // touched.
        viewModel.state.k(viewLifecycleOwner) { state -> handleState(this, state) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        container = view.findViewById(ViewIds.container)
        recyclerView = view.findViewById(ViewIds.recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        recyclerView.k(DividerItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL))
        statefulView = view.findViewById(ViewIds.stateful_view)
        // The recycler view is handed to the stateful view as its content, shown only in the data
        // state.
        statefulView.setDataView(recyclerView)
        statefulView.setEmptyActionText(ResourceIds.app_directory_empty_action)
        statefulView.setEmptyTitle(ResourceIds.app_directory_empty_title)
        statefulView.setEmptySubtitle(ResourceIds.app_directory_empty_subtitle)
        statefulView.setEmptyImageResource(DrawableIds.app_directory_empty_image)
        statefulView.setErrorActionText(ResourceIds.app_directory_error_action)
        statefulView.setErrorTitle(ResourceIds.app_directory_error_title)
        statefulView.setErrorSubtitle(ResourceIds.app_directory_error_subtitle)
        statefulView.setErrorImageResource(DrawableIds.app_directory_error_image)
        // Both the empty and the error action retry by refreshing the directory list.
        statefulView.setOnActionClickListener(object : StatefulNestedScrollView.OnActionClickListener {
            override fun onEmptyActionClick(view: StatefulNestedScrollView) {
                viewModel.handleCommand(AppDirectoryAction.Refresh)
            }

            override fun onErrorActionClick(view: StatefulNestedScrollView) {
                viewModel.handleCommand(AppDirectoryAction.Refresh)
            }
        })
        appDirectoryItemsAdapter = AppDirectoryItemsAdapter(languageProvider)
        appDirectoryItemsAdapter.setItemClickListener(itemListener)
        recyclerView.setAdapter(appDirectoryItemsAdapter)
    }

    private fun renderState(state: AppDirectoryViewState.ListState) {
        // numeric states as understood by StatefulNestedScrollView
        when (state) {
            is AppDirectoryViewState.ListState.Idle -> ErrorUtils.logHandled("Handled in Activity")
            // The integers are the state codes of the stateful view: 4 empty, 2 loading, 3 error,
            // 1 data.
            AppDirectoryViewState.ListState.Empty -> statefulView.setState(4)
            is AppDirectoryViewState.ListState.Loading -> statefulView.setState(2)
            is AppDirectoryViewState.ListState.Error -> statefulView.setState(3)
            is AppDirectoryViewState.ListState.Displayed -> {
                statefulView.setState(1)
                // The list is submitted only in the displayed state; other states keep the
                // previous list in the adapter.
                appDirectoryItemsAdapter.submitList(state.directories)
                // A displayed state can carry an error at the same time, so data stays visible
                // while the message is shown.
                state.error?.let { message ->
                    showMessage(message)
                }
            }
        }
    }

    private fun showMessage(message: ErrorMessage) {
        // Equal messages are skipped, so a repeated emission of the same state shows one snackbar.
        if (currentMessage != message) {
            currentMessage = message
            val context = requireContext()
            val text = ErrorMessages.resolveText(message, context)
            val snackbar: Snackbar = Snackbar.make(container, text, Snackbar.LENGTH_LONG)
            // The view model is told the error was handled only on dismissal, whatever the
            // dismissal cause, so the state keeps the error while it is on screen.
            snackbar.s(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    viewModel.handleCommand(AppDirectoryAction.ErrorHandled(message))
                }
            })
            snackbar.X()
        }
    }

    private inner class ItemClickListener : AppDirectoryItemsAdapter.OnDirectoryClickListener {
        override fun onItemClick(appDirectory: AppDirectory) {
            viewModel.handleCommand(AppDirectoryAction.OnDirectorySelected(appDirectory))
        }
    }

}
