package app.reducers19

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import welcome.Event
import welcome.RefreshContract
import welcome.WelcomeSectionState

object ActionReducer {

    val reducer: Reducer<WelcomeSectionState, RefreshContract> = Reducer { state, action ->
        reduce(state, action)
    }

    private fun reduce(
        state: WelcomeSectionState,
        action: RefreshContract,
    ): WelcomeSectionState {
        return when (action) {
            is Event -> {
                // Every Event subtype maps to a loading state. Any other RefreshContract action
                // leaves the state unchanged.
                val loadingState = when (action) {
                    Event.Reset -> SimpleLoadingState.Idle
                    Event.Cancel -> SimpleLoadingState.Loading
                    is Event.OnSucceed -> SimpleLoadingState.Idle
                    is Event.OnFailed -> SimpleLoadingState.Error(error = action.error)
                }
                // Only ownerState is replaced; every other field is copied as is.
                state.copy(ownerState = loadingState)
            }
            else -> state
        }
    }
}
