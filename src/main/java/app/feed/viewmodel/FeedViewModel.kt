/*
 * Maps shortcuts section state from the store to a UI state, recomputing it on every store
 * emission.
 */
package app.feed.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.refresh.RefreshAction
import app.refresh.ShortcutsSectionState
import shortcuts.model.toUiState
import shortcuts.model.ShortcutsSectionUiState
import app.store3.Store

internal class FeedViewModel(private val store: Store<ShortcutsSectionState, RefreshAction>) : MediatorLiveData<ShortcutsSectionUiState>() {
  /**
   * Seeded from the store's current value and mapped at once, so the value is set before the first
   * emission. If the store holds nothing yet, the value is set to null.
   */
  private var state: ShortcutsSectionState? = store.state.value

  init {
    refreshLiveData()
    addSource(store.state) { newState -> onStateChanged(newState) }
  }

  private fun onStateChanged(stateLoginResult: ShortcutsSectionState) {
    state = stateLoginResult
    refreshLiveData()
  }

  private fun refreshLiveData() {
    value = state?.let { toUiState(store, it) }
  }
}
