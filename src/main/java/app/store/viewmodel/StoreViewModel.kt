package app.store.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.contracts.AppIntentState
import app.contracts.ContractMarker
import app.navigation3.NavigationEvent
import app.navigation3.toNavigationEvent
import app.store3.Store

/**
 * LiveData that observes store state and emits navigation events.
 *
 * It converts every store state into a navigation event that can be observed by UI components.
 */
class StoreViewModel(private val store: Store<AppIntentState, ContractMarker>) : MediatorLiveData<NavigationEvent>() {

    // Hold current state for navigation event mapping
    private var currentState: AppIntentState? = null

    /**
     * Each emission from the store replaces the held state and is republished at once, so
     * observers only see the event for the latest state.
     */
    init {
        addSource(store.state) { state ->
            currentState = state
            // The held state is never null here, so the published value is the mapped event rather
            // than null.
            publishState()
        }
    }

    /**
     * Publish the navigation event of the current state, or null when there is no state.
     */
    private fun publishState() {
        // Update navigation events
        value = currentState?.let { state ->
            toNavigationEvent(store, state)
        }
    }
}
