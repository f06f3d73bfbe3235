/*
 * Records the intent data URL from AppIntent.Init in the state; every other action leaves the
 * state unchanged.
 */
package app.store.reducer

import app.contracts.AppIntent
import app.contracts.AppIntentState
import app.contracts.ContractMarker
import app.core.fn.Reducer

val cursorReducer: Reducer<AppIntentState, ContractMarker> = Reducer(::reduce)

/**
 * Private to this file, so its name does not clash with other reducers.
 */
private fun reduce(
    state: AppIntentState,
    action: ContractMarker,
): AppIntentState {
    return when (action) {
        is AppIntent.Init -> state.copy(
            intentDataUrl = action.intentDataUrl,
        )
        else -> state
    }
}
