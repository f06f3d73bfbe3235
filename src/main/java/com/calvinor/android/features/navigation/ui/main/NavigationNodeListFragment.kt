/*
 * Shows a list of navigation nodes in one RecyclerView that stacks an empty-state header, an error
 * card with a retry button and the node rows. Taps on the toolbar, pull to refresh, retry and item
 * clicks become UiAction values sent to a view model that is shared with the activity. States from
 * the view model are observed for as long as the view exists, and only NavigationUpdate events are
 * drawn. Each drawn state sets all three adapters, the toolbar title and the refresh spinner, so
 * nothing from the previous state is left on screen. A load error that arrives together with data
 * is shown once as a snackbar.
 */
package com.calvinor.android.features.navigation.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list2.ItemAdapter
import analytics3.TrackingScreenData
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.widget.EmptyOrError
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.EmptyOrErrorAdapter
import dagger.hilt.android.AndroidEntryPoint
import app.helpers.LanguageProvider
import javax.inject.Inject
import app.livedata.observeNonNull
import app.store3.SimpleLoadingState
import sorting.ItemSorter
import app.message.ErrorMessages
import navigation.GlobalState
import app.navigation6.NavigationNodeListUiState
import app.navigation6.UiAction
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.text.ResourceOrString
import app.util3.ErrorMessage
import app.util3.LocalizedString
import navigationviewmodel.NavigationNodeListViewModel

@AndroidEntryPoint
class NavigationNodeListFragment : Hilt_NavigationNodeListFragment() {

    private val screenTracker = TrackingScreenData("navigation_node_list")

    /**
     * Scoped to the activity, so the state outlives this fragment's view and a recreated view gets
     * the current state again.
     */
    private val viewModel by activityViewModels<NavigationNodeListViewModel>()

    /**
     * The three adapters belong to the fragment instance and are reused when the view is
     * recreated; only their data changes per state.
     */
    private val nodeAdapter = ItemAdapter()
    private val headerAdapter = EmptyOrErrorAdapter()
    private val errorAdapter = EmptyOrErrorAdapter()

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var container: View
    private lateinit var swipeRefreshView: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var concatAdapter: ConcatAdapter

    @Inject
    lateinit var eventTracker: LanguageProvider

    /**
     * Holds the last error shown in a snackbar, so a later Data state that carries the same error
     * does not show it again; it is not saved in the bundle.
     */
    private var lastMessage: ErrorMessage? = null

    private var globalState: NavigationNodeListUiState? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The third argument is false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(
            AppResourceIds.fragment_navigation_node_list,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout has no such id, so a missing view fails here rather
        // than later as a null.
        toolbar = view.requireViewById(ViewIds.toolbar)
        toolbar.setOnNavigationClickListener { viewModel.dispatch(UiAction.ShowAction) }
        container = view.requireViewById(ViewIds.container)
        swipeRefreshView = view.requireViewById(ViewIds.swipe_refresh_view)
        swipeRefreshView.setOnRefreshListener { viewModel.dispatch(UiAction.RefreshAction) }
        errorAdapter.retryAction = { viewModel.dispatch(UiAction.RetryAction) }
        nodeAdapter.setClickListener { item ->
            viewModel.dispatch(UiAction.ContentAction(ItemSorter.map(item), item.title))
        }
        // Rows appear in this order: empty header, then error card, then nodes.
        concatAdapter = ConcatAdapter(listOf(headerAdapter, errorAdapter, nodeAdapter))
        recyclerView = view.requireViewById(ViewIds.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = concatAdapter
        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so no
        // update reaches the old views and recreation does not add a second observer.
        viewModel.globalStates.observeNonNull(viewLifecycleOwner) { event -> handleGlobalState(event) }
    }

    private fun handleGlobalState(event: GlobalState) {
        when (event) {
            is GlobalState.NavigationUpdate -> {
                renderState(event.state)
                globalState = event.state
            }
            else -> Unit
        }
    }

    /**
     * Every branch sets every part of the screen; for example, going from Error to Data sets
     * errorAdapter.data to null, so the retry card disappears while the nodes are drawn.
     */
    private fun renderState(state: NavigationNodeListUiState) {
        when (state) {
            NavigationNodeListUiState.Initial -> {
                headerAdapter.data = null
                errorAdapter.data = null
                nodeAdapter.submitList(emptyList())
                updateToolbarTitle(null)
                updateRefreshing(SimpleLoadingState.Idle)
            }
            is NavigationNodeListUiState.Empty -> {
                headerAdapter.data = state.data
                errorAdapter.data = null
                nodeAdapter.submitList(emptyList())
                updateToolbarTitle(state.title)
                updateRefreshing(SimpleLoadingState.Idle)
            }
            is NavigationNodeListUiState.Error -> {
                headerAdapter.data = null
                errorAdapter.data = createErrorItem(state.error)
                nodeAdapter.submitList(emptyList())
                updateToolbarTitle(state.title)
                updateRefreshing(SimpleLoadingState.Idle)
            }
            is NavigationNodeListUiState.Loading -> {
                headerAdapter.data = null
                errorAdapter.data = null
                nodeAdapter.submitList(emptyList())
                updateToolbarTitle(state.title)
                updateRefreshing(SimpleLoadingState.Loading)
            }
            is NavigationNodeListUiState.Data -> {
                headerAdapter.data = null
                errorAdapter.data = null
                nodeAdapter.submitList(state.navigationNodes)
                updateToolbarTitle(state.title)
                updateRefreshing(state.loadingState)
                // Only the Data branch shows a snackbar, because in the other states the list is
                // empty and any error is shown as the full error card.
                showSnackbar(state.loadingState)
            }
        }
    }

    private fun updateToolbarTitle(title: LocalizedString?) {
        // Initial passes null, so title?.value is null there as well.
        toolbar.setTitle(title?.value)
    }

    private fun updateRefreshing(state: SimpleLoadingState) {
        // The spinner runs only for Loading; Idle and Error both stop it.
        swipeRefreshView.isRefreshing = state is SimpleLoadingState.Loading
    }


    /**
     * The title and retry label come from resources, but the message text is resolved from the
     * error each time this runs.
     */
    private fun createErrorItem(errorMessage: ErrorMessage): EmptyOrError {
        return EmptyOrError(
            ResourceOrString.ofResource(ResourceIds.navigation_error_title),
            DrawableIds.navigation_error,
            ResourceOrString.ofText(ErrorMessages.resolveText(errorMessage, requireContext())),
            ResourceOrString.ofResource(ResourceIds.navigation_error_retry),
        )
    }

    // Each error is shown once; its dismissal is forwarded to the view model.
    private fun showSnackbar(state: SimpleLoadingState) {
        when (state) {
            is SimpleLoadingState.Error -> {
                val error = state.errorMessage

                // A null error shows nothing, and an error equal to the last one shown is skipped.
                if (error == null || error == lastMessage) return

                // The error is recorded before showing, so renders that arrive while the snackbar
                // is visible do not stack a second one.
                lastMessage = error

                Snackbar.make(container, ErrorMessages.resolveText(error, requireContext()), Snackbar.LENGTH_LONG).apply {
                    addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            viewModel.dispatch(UiAction.ItemSelectedAction(error))
                        }
                    })
                    show()
                }
            }
            else -> Unit
        }
    }

    companion object {
        /**
         * Takes no arguments, because all content comes from the shared view model.
         */
        fun newInstance() = NavigationNodeListFragment()
    }
}
