package app.reducers7

import app.comment.action.ContentDetailsState
import app.comment.action.CookieLoginResult
import app.comment.action.LikeEvent
import app.comment.action.LoadState
import app.comment.action.ObservedContentAction
import app.comment.action.ShareResult
import app.core.fn.Reducer
import app.di3.ResourceIds
import app.store3.Action
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

/**
 * The reducers of the content's own results: its cookie login, its load, its like and the content
 * that the local store holds. Each hands any other action's state back unchanged.
 */
internal object ActionReducers {

    /** A failed cookie login leaves no cookie. */
    fun disableReducer(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is CookieLoginResult.Failed -> state.copy(cookie = null, cookieLoadingState = SimpleLoadingState.Error(action.error))
            else -> state
        }
    }

    /** A cookie login under way, and the cookie that it gave. */
    fun enableReducer(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            CookieLoginResult.Pending -> state.copy(cookieLoadingState = SimpleLoadingState.Loading)
            is CookieLoginResult.Succeed -> state.copy(cookie = action.cookie, cookieLoadingState = SimpleLoadingState.Idle)
            else -> state
        }
    }

    /** How the load of the content stands (DetailLoadMiddleware's results). */
    fun loadReducer(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            ShareResult.Pending -> state.copy(contentLoadingState = LoadState.Loading)
            is ShareResult.OnSucceed -> state.copy(contentLoadingState = LoadState.Idle)
            // A content that the back end does not hold (NotFound) never arrives: the screen shows the error.
            ShareResult.NotSupported -> state.copy(contentLoadingState = LoadState.Error(ErrorMessage.fromResource(ResourceIds.errorGeneric)))
            is ShareResult.OnFailed -> state.copy(contentLoadingState = LoadState.Error(action.error))
            else -> state
        }
    }

    /** The content's like: the value saved when the request began, and how the request stands. */
    fun actionReducer(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is LikeEvent.OnStarted -> state.copy(
                contentLikeState = SimpleLoadingState.Loading,
                savedContentLikeState = action.savedLikeState,
                contentLikeChanged = true,
            )
            LikeEvent.NoChange -> state.copy(contentLikeState = SimpleLoadingState.Idle)
            is LikeEvent.OnFailed -> state.copy(contentLikeState = SimpleLoadingState.Error(action.error))
            else -> state
        }
    }

    /** The content as the local store holds it, null while it holds none. */
    fun updateReducer(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            is ObservedContentAction -> state.copy(content = action.content)
            else -> state
        }
    }
}
