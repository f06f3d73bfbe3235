/*
 * Tracks which post the screen shows and how its load ended: Init stores the post id, and load
 * results set the loading state.
 */
package app.reducers16

import app.core.fn.Reducer
import app.zaltatra.LoadPostResult
import app.zaltatra.PostSharedCommunitiesAction
import app.zaltatra.PostScreenAction
import app.zaltatra.PostSharedCommunitiesListState
import app.store3.SimpleLoadingState

/**
 * Reducer for the page state.
 */
object PageStateReducer {

    val reducer: Reducer<PostSharedCommunitiesListState, PostSharedCommunitiesAction> = { state, action ->
        reduce(
            state as PostSharedCommunitiesListState,
            action as PostSharedCommunitiesAction,
        )
    }

    @Suppress("FunctionNaming")
    private fun reduce(
        state: PostSharedCommunitiesListState,
        action: PostSharedCommunitiesAction,
    ): PostSharedCommunitiesListState {
        // Cancel and success both set the loading state to Idle, while a failure stores the
        // action's error message in Error; any other action leaves the state as it is.
        return when (action) {
            is PostScreenAction.Init -> state.copy(currentPostIdentifier = action.postId)
            is LoadPostResult.OnCanceled,
                is LoadPostResult.OnSucceed,
            -> state.copy(postLoadingState = SimpleLoadingState.Idle)
            is LoadPostResult.OnFailed -> state.copy(postLoadingState = SimpleLoadingState.Error(action.errorMessage))
            else -> state
        }
    }
}
