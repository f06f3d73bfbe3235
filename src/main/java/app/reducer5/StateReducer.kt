package app.reducer5

import app.core.fn.Reducer
import app.lifecycle.events.LifecycleEvent
import app.lifecycle.events.ViewState
import app.store3.Action
import app.store3.UiState

/**
 * Reducer that applies lifecycle changes to the view state.
 */
object StateReducer {

    /**
     * Only a ViewState reacting to OnLifecycleChanged is replaced, via withLifecycleEvent with the event; any other
     * state or action returns the same instance unchanged.
     */
    private fun reduce(state: UiState, action: Action): UiState {
        var result = state
        if (state is ViewState) {
            result =
                if (action is LifecycleEvent.OnLifecycleChanged) state.withLifecycleEvent(action.event) as UiState
                else state
        }
        return result
    }

    /**
     * Exposes reduce wrapped as a Reducer, keeping the function itself private.
     */
    val reducer: Reducer<UiState, Action> = Reducer(::reduce)
}
