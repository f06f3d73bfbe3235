/*
 * Marks the screen as finished, with fromUp false, once navigation is handled; any other action
 * returns the same state.
 */
package app.store.reducer

import app.contracts.AppIntent
import app.contracts.AppIntentState
import app.contracts.ContractMarker
import app.contracts.ScreenLevel
import app.core.fn.Reducer

val reloadReducer: Reducer<AppIntentState, ContractMarker> = Reducer(::reduce)

private fun reduce(
    state: AppIntentState,
    action: ContractMarker,
): AppIntentState {
    // copy keeps every other field of the state as it was.
    return when (action) {
        is AppIntent.OnNavigationHandled -> state.copy(screenLevel = ScreenLevel.Finished(fromUp = false))
        else -> state
    }
}
