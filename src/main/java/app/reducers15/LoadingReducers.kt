/*
 * Reducer for connector load events. Reset marks the outcome completed with fromUp false, Loaded
 * ends loading, and every other action leaves the state unchanged.
 */
package app.reducers15

import app.bridge.BridgeService
import app.bridge.ConnectorEffect
import app.bridge.ConnectorEvent
import app.bridge.ConnectorOutcome
import app.bridge.ConnectorState
import app.core.fn.Reducer
import app.store3.SimpleLoadingState

object LoadingReducers {
    val reducer: Reducer<ConnectorState, BridgeService> = { state, action -> reduce(state, action) }

    private fun reduce(state: ConnectorState, action: BridgeService): ConnectorState {
        return when (action) {
            is ConnectorEvent.Reset -> state.copy(outcome = ConnectorOutcome.Completed(fromUp = false))
            ConnectorEvent.Loaded -> {
                // The pending url is preferred, then the identifier's fallback url. If both are
                // null, the existing effect is kept. For example, url null and fallback "f" emit
                // Url("f").
                val lastAppIdHandled = state.url ?: state.identifier?.fallbackUrl
                val newEffect = lastAppIdHandled?.let { ConnectorEffect.Url(it) } ?: state.effect
                state.copy(
                    url = null,
                    loadingState = SimpleLoadingState.Idle,
                    effect = newEffect
                )
            }
            else -> state
        }
    }
}
