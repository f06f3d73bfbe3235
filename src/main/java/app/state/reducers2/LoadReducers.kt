package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.CommentListState
import app.feed.action.PostDetailsState
import app.store3.SimpleLoadingState

/**
 * The post's comments as ContentLoadMiddleware fetches them from the network.
 */
internal object LoadReducers {

    /**
     * Loading while a load is pending, the fetched list once it succeeds, the error when it fails;
     * an emptied list drops the one fetched before.
     */
    val loadReducer: Reducer<PostDetailsState, Action> = { state, action ->
        when (action) {
            CommentListState.OnLoading -> state.copy(commentLoadingState = SimpleLoadingState.Loading)
            CommentListState.OnEmpty -> state.copy(
                commentLoadingState = SimpleLoadingState.Idle,
                commentListNetwork = null
            )
            is CommentListState.OnFailed -> state.copy(commentLoadingState = SimpleLoadingState.Error(action.error))
            is CommentListState.OnSucceed -> state.copy(
                commentLoadingState = SimpleLoadingState.Idle,
                commentListNetwork = action.commentLists
            )
            else -> state
        }
    }
}
