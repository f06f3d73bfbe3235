/*
 * Four reducers over SearchState.level and filterLevel: back and Reset step filterLevel up one
 * stage, entry taps open an effect and its handled action closes it, and noopReducer passes every
 * state through unchanged. Effects come one at a time, since opening one requires level to be
 * NoneEffect.
 */
package app.reducer8

import app.core.fn.Reducer
import app.search.Action
import app.search.FilterAction
import app.search.FilterEvent
import app.search.SearchAction
import app.search.SearchEffect
import app.search.SearchResultEntry
import app.search.SearchState

object StatusReducer {
    val startReducer: Reducer<SearchState, Action> = { state, action -> reduceStart(state, action) }
    val noopReducer: Reducer<SearchState, Action> = { state, action -> reduceNoop(state, action) }
    val toggleReducer: Reducer<SearchState, Action> = { state, action -> reduceToggle(state, action) }
    val finishReducer: Reducer<SearchState, Action> = { state, action -> reduceFinish(state, action) }

    private fun reduceStart(state: SearchState, action: Action): SearchState {
        // Back is ignored while any effect is pending, so it cannot stack on an open entry or a
        // finish.
        if (action !is SearchAction.OnBackPressed || state.level != SearchEffect.NoneEffect) {
            return state
        }

        // Each press climbs one stage: SingleFilter to ResetFilters, ResetFilters to
        // ClearAllFilters, and only from ClearAllFilters does it set Finished(false).
        return when (state.filterLevel) {
            is FilterAction.ClearAllFilters ->
                state.copy(level = SearchEffect.Finished(false))

            is FilterAction.SingleFilter ->
                state.copy(filterLevel = FilterAction.ResetFilters)

            is FilterAction.ResetFilters ->
                state.copy(filterLevel = FilterAction.ClearAllFilters)
        }
    }

    private fun reduceNoop(state: SearchState, action: Action): SearchState = state

    private fun reduceToggle(state: SearchState, action: Action): SearchState =
        when {
            // A tap while level is not NoneEffect is dropped rather than replacing the pending
            // effect.
            action is SearchResultEntry.SearchEntry && state.level == SearchEffect.NoneEffect ->
                state.copy(level = SearchEffect.OpenEffect.SearchEntry(action.searchItem))

            action is SearchResultEntry.WebEntry && state.level == SearchEffect.NoneEffect ->
                state.copy(
                    level = SearchEffect.OpenEffect.WebEntry(
                        action.searchItem,
                        action.portalWebLink,
                        action.url,
                    ),
                )

            // Only an OpenEffect is reset here; a Finished level stays.
            action is SearchAction.OnEntryOpenHandled &&
                state.level is SearchEffect.OpenEffect ->
                state.copy(level = SearchEffect.NoneEffect)

            else -> state
        }

    private fun reduceFinish(state: SearchState, action: Action): SearchState =
        when {
            // Dismiss jumps straight to ClearAllFilters from any level.
            action is FilterEvent.Dismiss ->
                state.copy(filterLevel = FilterAction.ClearAllFilters)

            action is FilterEvent.Reset ->
                when (state.filterLevel) {
                    is FilterAction.ClearAllFilters -> state

                    is FilterAction.ResetFilters ->
                        state.copy(filterLevel = FilterAction.ClearAllFilters)

                    is FilterAction.SingleFilter ->
                        state.copy(filterLevel = FilterAction.ResetFilters)
                }

            else -> state
        }
}
