/*
 * Adapts the store's AppState stream into ScreenState. Each emitted state is cached, mapped
 * through ScreenStateMapper together with the store, and set as this MediatorLiveData's value,
 * which flows only while it has active observers.
 */
package app.store4

import androidx.lifecycle.MediatorLiveData
import appstate.AppState
import screenstate.ScreenState
import journey.screen2.ScreenStateMapper
import app.store3.Store

public class StoreViewModel (private val store: Store) : MediatorLiveData<ScreenState?>() {
    private var currentState: AppState? = null

    init {
        addSource(store.getState()) { s -> handleState(s) }
    }

    private fun handleState(state: AppState) {
        currentState = state
        publish()
    }

    private fun publish() {
        val s = currentState
        value = s?.let { ScreenStateMapper.map(store, it) }
    }
}
