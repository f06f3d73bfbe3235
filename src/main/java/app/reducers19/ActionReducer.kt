package app.reducers19

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import welcome.Event
import welcome.WelcomeAction
import welcome.WelcomeSectionState

object ActionReducer {

    val reducer: Reducer<WelcomeSectionState, WelcomeAction> = { state, action ->
        reduce(state, action)
    }

    private fun reduce(
        state: WelcomeSectionState,
        action: WelcomeAction,
    ): WelcomeSectionState {
        return when (action) {
            is Event -> {
                // Every Event subtype maps to a loading state. Any other WelcomeAction
                // leaves the state unchanged.
                val loadingState = when (action) {
                    Event.Reset -> SimpleLoadingState.Idle
                    Event.OnStarted -> SimpleLoadingState.Loading
                    is Event.OnSucceed -> SimpleLoadingState.Idle
                    is Event.OnFailed -> SimpleLoadingState.Error(errorMessage = action.error)
                }
                // Only loadingState is replaced; every other field is copied as is.
                state.copy(loadingState = loadingState)
            }
            else -> state
        }
    }
}
