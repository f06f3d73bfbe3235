/*
 * Every screen event becomes a change to one input LiveData through update. A refresh marks
 * navigation as loading, fetches it in viewModelScope, then stores Idle or the error. Dismissing
 * an error clears the matching load states, and first-level clicks flip a node open or closed. The
 * mediated screen state is reshaped into the rendered state.
 */
package app.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.auth.AuthState
import app.content2.LoadResult
import app.customer.HighlightableFeatureWithState
import app.customer.MobileConfiguration
import app.navigation7.ContentRequest
import app.state6.ExploreEvent
import app.store3.SimpleLoadingState
import kotlinx.coroutines.launch
import mobilenavigation.MobileNavigationInteractor
import mobilenavigation.NavigationOutcome
import app.state6.ExploreState as ExploreScreenInput

/**
 * The explore screen's view model. It keeps the screen's own state (how far the navigation has
 * loaded, which nodes are opened), joins it with the observed sources through
 * [ExploreStateMediator], and hands the screen what it renders. The mobile navigation is fetched
 * when the screen is created and on each refresh.
 */
class ExploreViewModel(
    ownerLiveData: LiveData<AuthState>,
    mobileConfigurationLiveData: LiveData<MobileConfiguration?>,
    mobileNavigationLiveData: LiveData<ContentRequest?>,
    highlightableFeatureLiveData: LiveData<List<HighlightableFeatureWithState>>,
    siteListLiveData: LiveData<List<*>>,
    instanceListLiveData: LiveData<List<*>>,
    private val mobileNavigationInteractor: MobileNavigationInteractor,
    private val trackingManager: AnalyticsListener,
) : ViewModel() {

    /**
     * This is the only state the view model writes; it starts from a default input and is passed
     * to the mediator as one of its sources.
     */
    private val screenInput = MutableLiveData(ExploreScreenInput())

    val state: LiveData<ExploreState> = ExploreStateMediator(
        ownerLiveData,
        mobileConfigurationLiveData,
        mobileNavigationLiveData,
        highlightableFeatureLiveData,
        siteListLiveData,
        instanceListLiveData,
        screenInput,
    ).map(::toExploreState)

    /**
     * ScreenCreated and Refresh both refetch navigation, so every refresh puts it back into
     * Loading; module clicks change nothing.
     */
    fun onEvent(event: ExploreEvent) {
        when (event) {
            ExploreEvent.ScreenCreated, ExploreEvent.Refresh -> refreshNavigation()
            ExploreEvent.ScreenVisible -> trackingManager.onScreen(AnalyticsEvent2.MoreTab)
            is ExploreEvent.ErrorDismissed -> dismiss(event)
            // A section of the first level opens or closes in place; no analytics event stands for a click.
            is ExploreEvent.ItemClicked -> if (event.level == 1) toggle(event.id)
            is ExploreEvent.ModuleClicked -> Unit
        }
    }

    /**
     * An absent or false node becomes true and a true one becomes false: toggling "x" on an empty
     * map gives {x=true}, and a second toggle gives {x=false}.
     */
    private fun toggle(nodeId: String) = update {
        it.copy(openedNodes = it.openedNodes + (nodeId to (it.openedNodes[nodeId] != true)))
    }

    /**
     * Loading is stored before the fetch starts. viewModelScope runs on the main dispatcher, so
     * the outcome can be set on the LiveData directly. With two overlapping refreshes, each writes
     * its own outcome and the one finishing last wins.
     */
    private fun refreshNavigation() {
        update { it.copy(mobileNavigationState = SimpleLoadingState.Loading) }
        viewModelScope.launch {
            val outcome = mobileNavigationInteractor.refreshMobileNavigation()
            update {
                it.copy(
                    mobileNavigationState = if (outcome is NavigationOutcome.Error) {
                        SimpleLoadingState.Error(outcome.error)
                    } else {
                        SimpleLoadingState.Idle
                    },
                )
            }
        }
    }

    // A dismissed error is not shown again: its load counts as idle.
    private fun dismiss(event: ExploreEvent.ErrorDismissed) {
        // The shown error is rebuilt so it can be compared by equality; every one of the three
        // loads holding an equal error becomes Idle.
        val shown = SimpleLoadingState.Error(event.error)
        update {
            it.copy(
                ownerState = if (it.ownerState == shown) SimpleLoadingState.Idle else it.ownerState,
                mobileConfigurationState = if (it.mobileConfigurationState == shown) SimpleLoadingState.Idle else it.mobileConfigurationState,
                mobileNavigationState = if (it.mobileNavigationState == shown) SimpleLoadingState.Idle else it.mobileNavigationState,
            )
        }
    }

    /**
     * A null value falls back to a fresh default input, so the change never receives null.
     */
    private fun update(change: (ExploreScreenInput) -> ExploreScreenInput) {
        screenInput.value = change(screenInput.value ?: ExploreScreenInput())
    }

    /**
     * Non-empty modules are wrapped as a single group, and an empty list becomes null. Opened-node
     * keys are stringified and only true counts: {5=true, a=null} becomes {5=true, a=false}.
     * Configuration feeds modulesResult, owner feeds contentResult, navigation feeds nodesResult.
     */
    private fun toExploreState(screen: ExploreScreenState): ExploreState = ExploreState(
        isRefreshing = screen.noState,
        secondaryModules = screen.secondaryModules.takeIf { it.isNotEmpty() }?.let(::listOf),
        content = screen.mobileNavigationRootNode,
        openedNodes = screen.openedNodes.entries.associate { (id, opened) -> id.toString() to (opened == true) },
        modulesResult = toLoadResult(screen.mobileConfigurationState),
        contentResult = toLoadResult(screen.ownerState),
        nodesResult = toLoadResult(screen.mobileNavigationState),
    )

    /**
     * Loading maps to null, meaning no result yet, and Idle counts as Success.
     */
    private fun toLoadResult(state: SimpleLoadingState): LoadResult? = when (state) {
        is SimpleLoadingState.Error -> LoadResult.Error(state.errorMessage)
        SimpleLoadingState.Idle -> LoadResult.Success
        SimpleLoadingState.Loading -> null
    }
}
