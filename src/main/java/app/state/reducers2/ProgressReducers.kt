/*
 * Sets screenLevel to Details on PostAction.Init and leaves every other action untouched.
 */
package app.state.reducers2

import app.store3.Action
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.ViewState

/**
 * Switches [PostDetailsState] to the details screen on [PostAction.Init].
 */
internal val progressReducer: (PostDetailsState, Action) -> PostDetailsState = { state, action ->
    reduceProgress(state, action)
}

private fun reduceProgress(
    state: PostDetailsState,
    action: Action,
): PostDetailsState = when (action) {
    is PostAction.Init -> {
        // The comment menu reducer only opens while screenLevel is Details, so this switch comes
        // first.
        state.copy(screenLevel = ViewState.Details)
    }

    else -> {
        state
    }
}
