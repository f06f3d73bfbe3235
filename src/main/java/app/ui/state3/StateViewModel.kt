/*
 * Exposes a Store's HistoryState as ScreenState LiveData. Each emission is cached and then mapped,
 * using the store and the date formatter, into the published value.
 */
package app.ui.state3

import androidx.lifecycle.MediatorLiveData
import app.calltoaction.state.mapScreenState
import app.datetime.DateTimeFormatter
import app.calltoaction.state.ScreenState
import app.history.HistoryAction
import app.history.HistoryState
import app.store3.Store

internal class StateViewModel(
    private val store: Store<HistoryState, HistoryAction>,
    private val dateTimeFormatter: DateTimeFormatter,
) : MediatorLiveData<ScreenState?>() {

    /**
     * Latest state received; it stays null until the first emission.
     */
    private var uiState: HistoryState? = null

    /**
     * MediatorLiveData observes its sources only while it has active observers.
     */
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
        // A local copy lets the null check smart-cast the mutable property.
        val uiState = this.uiState
        value = if (uiState != null) mapScreenState(store, dateTimeFormatter, uiState) else null
    }
}
