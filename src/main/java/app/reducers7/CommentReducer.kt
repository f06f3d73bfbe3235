/*
 * Decides which likes or reactions screen the details view should open by setting infoLikeState. A
 * click on a comment's like info and the OpenContentLikes command each choose between two screens.
 * The reaction screen is used when emoji reactions are available and reaction counts exist. The
 * plain likes list needs a positive like count. OnInfoLikeHandled sets Close. A branch that finds
 * nothing to open yields null, and the trailing elvis turns that null into the unchanged state.
 */
package app.reducers7

import app.store3.Action
import app.comment.action.CommentAction
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.Navigation
import app.content13.ContentId
import content2.ContentType
import app.core.fn.Reducer
import app.reaction.ContentKey
import app.entities.EntityType

internal object CommentReducer {

    fun create(): Reducer<ContentDetailsState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(state: ContentDetailsState, action: Action): ContentDetailsState {
        return when (action) {
            is CommentAction.OnInfoLikeClicked -> {
                // The comment is null when the list is not loaded or the id is absent, and either
                // way this branch ends in null.
                val comment = state.commentList?.items?.find { it.id == action.commentId }
                // With emoji reactions on, a comment without reactionCounts opens nothing even if
                // it has likes, because the likes-list path is never tried.
                if (state.isEmojiReactionAvailable) {
                    comment?.reactionCounts?.let { reactions ->
                        state.copy(
                            infoLikeState = Navigation.OpenReaction(
                                resource = ContentKey.Comment(action.commentId),
                                reactionCounts = reactions,
                            ),
                        )
                    }
                } else {
                    val likeCount = comment?.likesCount ?: 0
                    if (likeCount > 0) {
                        // forceRefresh is true when FlagMapReducer has recorded a like event for
                        // this comment in commentsLikeChanged. OnInfoLikeHandled removes the id
                        // again.
                        val isLiked = state.commentsLikeChanged.contains(action.commentId)
                        state.copy(
                            infoLikeState = Navigation.Open(
                                entityId = action.commentId,
                                entityType = EntityType.COMMENT,
                                forceRefresh = isLiked
                            )
                        )
                    } else {
                        null
                    }
                }
            }
            ContentDetailsCommand.OpenContentLikes -> {
                state.content?.let { content ->
                    val entityType = when (content.contentType) {
                        ContentType.NEWS -> EntityType.NEWS
                        ContentType.PAGE -> EntityType.PAGE
                        ContentType.CUSTOM -> EntityType.CUSTOM
                        else -> null
                    }
                    // Reactions take precedence: when reactions exist and emoji reactions are on,
                    // the reaction screen wins even if likesCount is positive.
                    if (content.reactions != null && state.isEmojiReactionAvailable) {
                        state.copy(
                            infoLikeState = Navigation.OpenReaction(
                                resource = ContentKey.Page(ContentId.PageId(content.id), true),
                                reactionCounts = content.reactions,
                            )
                        )
                    } else if (entityType != null && content.likesCount > 0) {
                        // contentLikeChanged is passed as forceRefresh and cleared in the same
                        // copy, so the next open uses false unless something sets the flag again.
                        state.copy(
                            infoLikeState = Navigation.Open(
                                entityId = content.id,
                                entityType = entityType,
                                forceRefresh = state.contentLikeChanged
                            ),
                            contentLikeChanged = false
                        )
                    } else {
                        null
                    }
                }
            }
            is CommentAction.OnInfoLikeHandled -> {
                // remove drops only the first occurrence of the id, which is enough because
                // FlagMapReducer adds each id at most once.
                state.copy(
                    infoLikeState = Navigation.Close,
                    commentsLikeChanged = state.commentsLikeChanged.toMutableList()
                        .apply { remove(action.commentId) }
                )
            }
            else -> null
        } ?: state
    }
}
