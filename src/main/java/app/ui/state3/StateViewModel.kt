package app.ui.state3

import androidx.lifecycle.MediatorLiveData
import app.calltoaction.state.mapScreenState
import app.datetime.DateTimeFormatter
import app.history.HistoryState
import app.store3.Store

class StateViewModel(
    private val store: Store<HistoryState>,
    private val dateTimeFormatter: DateTimeFormatter,
) : MediatorLiveData<Screen.HistoryScreen.History>() {

    /**
     * Holds the last state received. It is null until the store first emits.
     */
    private var uiState: HistoryState? = null

    init {
        val state = store.state
        // Connect the store to this LiveData by observing state update events
        addSource(state) { applyState(it) }
    }

    private fun applyState(newState: HistoryState) {
        uiState = newState
        publishFormattedState()
    }

    private fun publishFormattedState() {
        val uiState = this.uiState
        // Re-maps the whole state on every emission. With no state yet, it publishes null.
        value = if (uiState != null) mapScreenState(store, dateTimeFormatter, uiState) else null
    }
}
