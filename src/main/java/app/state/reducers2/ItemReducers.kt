/*
 * Turns a WebLinkAction into a navigation level that opens its link.
 */
package app.state.reducers2

import app.store3.Action
import app.feed.action.ContentAction
import app.feed.action.PostDetailsState
import app.action.WebLinkAction

/**
 * Opens the web link of a [WebLinkAction].
 */
internal val itemReducer: (PostDetailsState, Action) -> PostDetailsState = { state, action ->
    reduceItem(state, action)
}

private fun reduceItem(
    state: PostDetailsState,
    action: Action,
): PostDetailsState = when (action) {
    is WebLinkAction -> {
        // Replaces any current navigationLevel. Both link fields are copied from the action
        // unchanged.
        state.copy(
            navigationLevel = ContentAction.OpenWebLink(
                calviNorWebLink = action.calviNorWebLink,
                url = action.url,
            ),
        )
    }

    else -> {
        // Any other action returns the same state instance.
        state
    }
}
