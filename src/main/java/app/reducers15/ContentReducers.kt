/*
 * Two reducers over connector state, each returning the state unchanged for actions outside its
 * own family. The primary reducer drives the url, the loading state and the Url effect from
 * ConnectorAction. Reset clears the url and marks loading. Requested stores the id, goes idle and
 * emits it as an effect. Failed records the error. The secondary reducer turns a ConnectorResult
 * into a Completed outcome with fromUp false, carrying OK on success or the error message on
 * failure.
 */
package app.reducers15

import app.bridge.BridgeService
import app.bridge.ConnectorAction
import app.bridge.ConnectorEffect
import app.bridge.ConnectorOutcome
import app.bridge.ConnectorResult
import app.bridge.ConnectorState
import app.core.fn.Reducer
import app.feed2.CompletionResult
import app.store3.SimpleLoadingState

object ContentReducers {
    val primaryReducer: Reducer<ConnectorState, BridgeService> = { state, action -> reducePrimary(state, action) }
    val secondaryReducer: Reducer<ConnectorState, BridgeService> = { state, action -> reduceSecondary(state, action) }

    private fun reducePrimary(state: ConnectorState, action: BridgeService): ConnectorState {
        if (action !is ConnectorAction) return state
        return when (action) {
            is ConnectorAction.Reset -> state.copy(url = null, loadingState = SimpleLoadingState.Loading)
            is ConnectorAction.Requested -> state.copy(
                url = action.id,
                loadingState = SimpleLoadingState.Idle,
                effect = ConnectorEffect.Url(action.id)
            )
            is ConnectorAction.Failed -> {
                val newLoadingState = SimpleLoadingState.Error(action.errorMessage)
                val lastKnownAppIdUrl = state.url
                // If a url was pending, it is re-emitted as a Url effect while url is cleared. For
                // example, url "a" followed by Failed gives url null, an Error state and the
                // effect Url("a"). With no url pending, the previous effect stays.
                if (lastKnownAppIdUrl != null) {
                    state.copy(
                        url = null,
                        loadingState = newLoadingState,
                        effect = ConnectorEffect.Url(lastKnownAppIdUrl)
                    )
                } else {
                    state.copy(url = null, loadingState = newLoadingState)
                }
            }
        }
    }

    private fun reduceSecondary(state: ConnectorState, action: BridgeService): ConnectorState {
        if (action !is ConnectorResult) return state
        return when (action) {
            is ConnectorResult.Success ->
                state.copy(outcome = ConnectorOutcome.Completed(fromUp = false, result = CompletionResult.OK))
            is ConnectorResult.Failed ->
                state.copy(outcome = ConnectorOutcome.Completed(fromUp = false, errorMessage = action.errorMessage))
        }
    }
}
