/*
 * Republishes the store's state, mapped through mapSectionState, as live data. It publishes once
 * from the store's current state at construction, then again on each store emission.
 */
package app.viewmodel2

import androidx.lifecycle.MediatorLiveData
import app.feed.personal.Action
import app.feedsection.FeedSectionState
import app.feedsection.mapSectionState
import app.feed.personal.ValdeNorSectionState
import app.store3.Store

/**
 * Live data that follows the store's state and publishes the value mapped from it.
 */

class StoreViewModel(private val store: Store<ValdeNorSectionState, Action>) : MediatorLiveData<FeedSectionState>() {
    /**
     * Null when the store has no state yet, and in that case null is published.
     */
    private var state: ValdeNorSectionState? = store.state.value

    init {
        updateSelection()
        addSource(store.state) { applyState(it) }
    }

    private fun applyState(newState: ValdeNorSectionState) {
        state = newState
        updateSelection()
    }

    private fun updateSelection() {
        val currentState = state
        val selection = if (currentState != null) mapSectionState(store, currentState) else null
        value = selection
    }

}
