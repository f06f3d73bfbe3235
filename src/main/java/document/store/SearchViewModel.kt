/*
 * Exposes the store's document state as a LiveData of SearchViewState. It starts from the store's
 * current value, then rebuilds the whole view state whenever the store emits.
 */
package document.store

import androidx.lifecycle.MediatorLiveData
import app.datetime.DateTimeFormatter
import app.store3.Store

class SearchViewModel constructor(private val store: Store, private val dateTimeFormatter: DateTimeFormatter) :
    MediatorLiveData<SearchViewState?>() {

    /**
     * Latest document state seen. It stays null until the store has produced one, so no view state
     * is built before that.
     */
    private var state: DocumentState? = store.state.value as DocumentState?

    init {
        refresh()
        addSource(
            store.state,
            { state ->
                updateState(state)
            }
        )
    }

    private fun updateState(state: DocumentState) {
        this.state = state
        refresh()
    }

    private fun refresh() {
        val currentState = state
        // A null state publishes a null value instead of building a view state.
        val nextState = currentState?.let { SearchViewState.createState(store, currentState, dateTimeFormatter) }
        value = nextState
    }

}
