/*
 * Events for one like request on a content block: it starts, then either fails with a message or
 * succeeds.
 */
package app.action

import app.content13.ContentId
import app.util3.ErrorMessage

/**
 * Sealed, so an exhaustive when must handle all three events.
 */
sealed class LikeEvent : FeedAction {

    data class OnLikeStarted(
        val blockId: ContentId,
    ) : LikeEvent()

    data class OnLikeFailed(
        val blockId: ContentId,
        val errorMessage: ErrorMessage,
    ) : LikeEvent()

    data class OnLikeSucceed(
        val blockId: ContentId,
    ) : LikeEvent()
}
