package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.PostDetailsState
import app.feed.action.ResultAction2
import app.store3.SimpleLoadingState

/**
 * The refresh of the post's space (RefreshMiddleware): loading while it runs, the error when it
 * fails, idle when it ends or finds no space.
 */
internal object ErrorStateReducers {

    val reducer: Reducer<PostDetailsState, Action> = { state, action ->
        when (action) {
            ResultAction2.OnStarted -> state.copy(spaceLoadingState = SimpleLoadingState.Loading)
            ResultAction2.OnCompleted2, ResultAction2.OnRetry -> state.copy(spaceLoadingState = SimpleLoadingState.Idle)
            is ResultAction2.OnFailed -> state.copy(spaceLoadingState = SimpleLoadingState.Error(action.error))
            else -> state
        }
    }
}
