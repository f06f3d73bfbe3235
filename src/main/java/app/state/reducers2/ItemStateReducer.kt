/*
 * Two reducers handle likes on the post's comments. The status reducer records the progress of
 * each comment's like request from CommentEvent in postCommentsLikeLoadingState, and resets it to
 * Idle after OnLikeErrorHandled. The comment reducer reacts to a tap on a comment's like info by
 * opening either an emoji reaction view or the like list.
 */
package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.PostDetailsState
import app.feed.action.CommentEvent
import app.feed.action.ContentAction
import app.feed.action.PostAction
import app.feed.action.PostMenuAction
import app.entities.EntityType
import app.feed.action.LikingState
import app.reaction.ContentKey
import app.store3.SimpleLoadingState

internal fun getStatusReducer(): Reducer<PostDetailsState, Action> = statusReducer

private val statusReducer: Reducer<PostDetailsState, Action> = reduce@{ state, action ->
    val result = if (action is CommentEvent) {
        val newMap = state.postCommentsLikeLoadingState.toMutableMap()
        val newState = when (action) {
            is CommentEvent.OnStarted -> SimpleLoadingState.Loading
            is CommentEvent.OnSucceed -> SimpleLoadingState.Idle
            is CommentEvent.OnFailed -> SimpleLoadingState.Error(action.error)
        }
        // Each event overwrites that comment's entry, so only its latest request state is kept.
        newMap[action.commentId] = LikingState(action.commentId, newState)

        state.copy(
            postCommentsLikeLoadingState = newMap.toMap()
        )
    } else if (action is PostAction.OnLikeErrorHandled) {
        val newMap = state.postCommentsLikeLoadingState.toMutableMap()
        // This writes an Idle entry even when the comment had none, instead of removing the key.
        newMap[action.commentId] = LikingState(action.commentId, SimpleLoadingState.Idle)

        state.copy(
            postCommentsLikeLoadingState = newMap
        )
    } else {
        state
    }
    return@reduce result
}

internal fun getCommentReducer(): Reducer<PostDetailsState, Action> = commentReducer

private val commentReducer: Reducer<PostDetailsState, Action> = reduce@{ state, action ->
    val result = if (action is PostAction.OnCommentInfoLikeClicked) {
        val comment = state.commentList
            ?.items
            ?.find { item -> item.id == action.commentId }

        // The flag selects the flow. Emoji reactions need the comment's reactionCounts, and the
        // like list needs a positive likesCount.
        when (state.isEmojiReactionAvailable) {
            true -> {
                val reactionCounts = comment?.reactionCounts

                // A comment missing from commentList also ends here, because comment is then null.
                if (reactionCounts == null) {
                    return@reduce state
                }

                state.copy(
                    navigationLevel = ContentAction.OpenEmojiReaction(
                        resource = ContentKey.Comment(action.commentId),
                        reactionCounts = reactionCounts
                    )
                )
            }

            else -> {
                val total = comment?.likesCount

                // A comment with zero likes opens nothing, since there is no list to show.
                if (total == null || total <= 0) {
                    return@reduce state
                }

                state.copy(
                    menuLevel = PostMenuAction.OpenLikeList(
                        entityId = action.commentId,
                        entityType = EntityType.COMMENT,
                        forceRefresh = true
                    )
                )
            }
        }
    } else {
        state
    }

    return@reduce result
}
