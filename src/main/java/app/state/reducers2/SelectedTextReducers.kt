package app.state.reducers2

import app.store3.Action
import app.feed.action.BlockPostObserverAction
import app.feed.action.PostDetailsState
import app.comment2.ResourceItem

/**
 * Stores the post of a [BlockPostObserverAction] together with the resource item built from its id.
 */
internal val selectedTextReducer: (PostDetailsState, Action) -> PostDetailsState = { state, action ->
    when (action) {
        is BlockPostObserverAction -> {
            val post = action.post
            val postId = post?.id?.id
            // Both post and commentableEntityIdentifier become null when the post or its id is
            // null, so a stale selection is never kept.
            val selectedPost = if (post != null && postId != null) ResourceItem.Post(postId) else null
            state.copy(
                post = post,
                commentableEntityIdentifier = selectedPost,
            )
        }

        else -> {
            state
        }
    }
}
