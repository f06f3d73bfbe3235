/*
 * Two reducers over PostDetailsState track the pin request in postPinState. The update reducer
 * turns each PostEvent into a loading, idle or error value. The reset reducer returns a matching
 * error to Idle once a PostAction.OnErrorHandled arrives, so an error shown to the user is cleared
 * after it is acknowledged.
 */
package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.PostDetailsState
import app.feed.action.PostAction
import app.feed.action.PostEvent
import app.store3.SimpleLoadingState

internal fun getUpdateReducer(): Reducer<PostDetailsState, Action> = updateReducer

/**
 * Drives postPinState from one PostEvent of the pin middleware; all other actions return the
 * state unchanged.
 */
private val updateReducer: Reducer<PostDetailsState, Action> = reduce@{ state, action ->
    val result = if (action is PostEvent) {
        // The when has no else branch, so it covers every PostEvent case. A success puts the pin
        // state back to Idle instead of keeping a result.
        when (action) {
            is PostEvent.OnStarted ->
                state.copy(
                    postPinState = SimpleLoadingState.Loading
                )

            is PostEvent.OnSucceed ->
                state.copy(
                    postPinState = SimpleLoadingState.Idle
                )

            is PostEvent.OnFailed -> {
                state.copy(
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

internal fun getResetReducer(): Reducer<PostDetailsState, Action> = pinResetReducer

private val pinResetReducer: Reducer<PostDetailsState, Action> = reduce@{ state, action ->
    val result = if (action is PostAction.OnErrorHandled) {
        // A null pin state never matches, so no reset happens before any pin request has started.
        val hasMatchingLoadingError = run {
            val currentState = state.postPinState as? SimpleLoadingState.Error

            if (state.postPinState == null) {
                return@run false
            }

            currentState?.errorMessage == action.errorMessage
        }

        // On a match, the error with the handled message is replaced by Idle. Every other pin
        // state is returned as it is.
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
