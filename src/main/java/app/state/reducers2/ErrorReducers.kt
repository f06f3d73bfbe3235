/*
 * Stores the space of a SpaceObserverAction and exposes the private reducer through a getter.
 */
package app.state.reducers2

import app.store3.Action
import app.feed.action.PostDetailsState
import app.feed.action.SpaceObserverAction

/**
 * Reducer for storing the space of a received [SpaceObserverAction].
 */
private val errorReducer: (PostDetailsState, Action) -> PostDetailsState = { state, action ->
    when (action) {
        is SpaceObserverAction -> state.copy(space = action.space)
        else -> state
    }
}

/**
 * Each call returns the same reducer instance, and every other action returns the state unchanged.
 */
internal fun getErrorReducer(): (PostDetailsState, Action) -> PostDetailsState = errorReducer
