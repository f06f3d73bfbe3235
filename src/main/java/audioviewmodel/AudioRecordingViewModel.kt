/*
 * Mirrors the store's global state as UI state, recomputing it with store.toUiState on each store
 * emission and holding null while the state is null.
 */
package audioviewmodel

import androidx.lifecycle.MediatorLiveData
import appstate.GlobalState
import app.store3.Store
import uistate.toUiState

class AudioRecordingViewModel(private val store: Store) :
    MediatorLiveData<Any?>() {

    private var state: GlobalState? = store.state.value

    init {
        // Publishes a value from the state captured at construction, before any store emission
        // arrives.
        refreshState()

        addSource(store.state) { state ->
            updateState(state)
        }
    }

    private fun updateState(state: GlobalState?) {
        this.state = state
        refreshState()
    }

    private fun refreshState() {
        value = state?.let {
            store.toUiState(it)
        }
    }
}
