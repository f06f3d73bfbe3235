package app.state.reducers2

import app.core.fn.Reducer
import app.feed.action.PostAction
import app.feed.action.PostEvent
import app.store3.SimpleLoadingState

fun getUpdateReducer(): Reducer = updateReducer

/**
 * Drives isPostDeleting and postPinState together from one PostEvent; all other actions return the
 * state unchanged.
 */
private val updateReducer: Reducer = reduce@{ state, action ->
    val result = if (action is PostEvent) {
        when (action) {
            is PostEvent.Started ->
                state.copy(
                    isPostDeleting = true,
                    postPinState = SimpleLoadingState.Loading
                )

            is PostEvent.Succeeded ->
                state.copy(
                    isPostDeleting = false,
                    postPinState = SimpleLoadingState.Idle
                )

            is PostEvent.Failed -> {
                // Keeps the failure message so the reset reducer can later clear only the error it
                // belongs to.
                state.copy(
                    isPostDeleting = false,
                    postPinState =
                    SimpleLoadingState.Error(action.message)
                )
            }
        }
    } else {
        state
    }
    return@reduce result
}

fun getResetReducer(): Reducer = resetReducer

/**
 * Clears postPinState back to Idle only when the handled error message equals the one stored, so
 * other errors stay visible.
 */
private val resetReducer: Reducer = reduce@{ state, action ->
    val result = if (action is PostAction.OnErrorHandled) {
        val hasMatchingLoadingError = run {
            val currentState = state.postPinState as? SimpleLoadingState.Error

            // With no pin state there is nothing to reset; a non-error state also ends as false
            // through the null-safe compare.
            if (state.postPinState == null) {
                return@run false
            }

            currentState?.errorMessage == action.errorMessage
        }

        if (hasMatchingLoadingError) {
            state.copy(
                postPinState = SimpleLoadingState.Idle
            )
        } else {
            state
        }
    } else {
        state
    }
    return@reduce result
}
