package app.reducers15

import app.bridge.BridgeService
import app.bridge.ConnectorEvent
import app.bridge.ConnectorState
import app.core.fn.Reducer

object ActionValueReducers {
    val reducer: Reducer<ConnectorState, BridgeService> = { state, action -> reduce(state, action) }

    private fun reduce(state: ConnectorState, action: BridgeService): ConnectorState {
        // Only Init changes state, replacing the identifier; every other action passes
        // through untouched.
        return when (action) {
            is ConnectorEvent.Init -> state.copy(identifier = action.identifier)
            else -> state
        }
    }
}
