/*
 * Opens the image gallery of a comment by storing a gallery navigation level built from the
 * action.
 */
package app.state.reducers2

import app.store3.Action
import app.feed.action.ContentAction
import app.feed.action.PostCommentImagesAction
import app.feed.action.PostDetailsState

/**
 * Opens the image gallery of a comment on [PostCommentImagesAction].
 */
internal val filterReducer: (PostDetailsState, Action) -> PostDetailsState = { state, action ->
    reduceFilter(state, action)
}

private fun reduceFilter(
    state: PostDetailsState,
    action: Action,
): PostDetailsState = when {
    // A subjectless when checks the action type here, and only this condition changes the state.
    action is PostCommentImagesAction -> {
        // navigationLevel is replaced whatever its previous value was. imageUrls and position are
        // passed on as given, with no range check here.
        state.copy(
            navigationLevel = ContentAction.CommentImageGallery(
                imageUrls = action.imageUrls,
                position = action.position,
            ),
        )
    }

    else -> {
        state
    }
}
