/*
 * Republishes store states as view state: each emission of the store's state is kept, converted
 * with toViewState and set as this LiveData's value.
 */
package app.space.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.bridge.ConnectorMessage
import app.bridge.ConnectorState
import app.garrivio.state.toViewState
import app.store3.Store

class SpaceViewModel(
    private val store: Store<ConnectorState, ConnectorMessage>,
) : MediatorLiveData<Any?>() {
    private var state: ConnectorState? = null

    init {
        addSource(store.state, Observer(::handleState))
    }

    private fun handleState(state: ConnectorState) {
        this.state = state
        publishSpace()
    }

    private fun publishSpace() {
        val state = state
        // Null only while no state has been stored.
        val space = state?.let { toViewState(store, it) }
        value = space
    }
}
