/*
 * Publishes the store's state as a SearchState LiveData, rendering once from the current state at
 * construction and again on each emission of store.state.
 */
package app.state4

import androidx.lifecycle.MediatorLiveData
import app.auth3.GardeLorState
import search2.SearchState
import search2.createSearchState
import app.store3.Action
import app.store3.Store

internal class StateViewModel(private val store: Store<GardeLorState, Action>) : MediatorLiveData<SearchState>() {

    private var uiState: GardeLorState? = null

    init {
        uiState = store.state.value
        render()
        addSource(store.state) { handleState(it) }
    }

    private fun handleState(state: GardeLorState) {
        uiState = state
        render()
    }

    private fun render() {
        // A null stored state publishes null rather than keeping the previous value.
        val searchState = uiState?.let { createSearchState(store, it) }
        value = searchState
    }
}
