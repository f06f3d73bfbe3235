package app.reducers16

import app.core.fn.Reducer
import app.zaltatra.LoadPostResult
import app.zaltatra.PostAction
import app.zaltatra.PostScreenAction
import app.zaltatra.PostSharedCommunitiesListState
import app.store3.SimpleLoadingState

/**
 * Reducer for the page state.
 */
object PageStateReducer {

    /**
     * Casts unchecked, so a state or action of another type throws ClassCastException instead of
     * being ignored.
     */
    val reducer: Reducer = { state, action ->
        reduce(
            state as PostSharedCommunitiesListState,
            action as PostAction,
        )
    }

    @Suppress("FunctionNaming")
    private fun reduce(
        state: PostSharedCommunitiesListState,
        action: PostAction,
    ): PostSharedCommunitiesListState {
        // Init only records the post id; canceled and succeeded loads both return to Idle, failure
        // keeps its message, and every other action leaves the state untouched.
        return when (action) {
            is PostScreenAction.Init -> state.copy(postId = action.postId)
            is LoadPostResult.OnCanceled,
                is LoadPostResult.OnSucceeded,
            -> state.copy(postLoadingState = SimpleLoadingState.Idle)
            is LoadPostResult.OnFailed -> state.copy(postLoadingState = SimpleLoadingState.Error(action.errorMessage))
            else -> state
        }
    }
}
