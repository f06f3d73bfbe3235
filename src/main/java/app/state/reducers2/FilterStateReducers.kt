package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.PostDetailsState

/**
 * The reducer of FilterReducers.kt under the name that the store's list gives it.
 */
internal object FilterStateReducers {

    val reducer: Reducer<PostDetailsState, Action> = filterReducer
}
