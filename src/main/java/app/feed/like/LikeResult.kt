/*
 * Reports each stage of a like request per post: started, succeeded or failed.
 */
package app.feed.like

import app.action.FeedAction

import app.util3.ErrorMessage
import feedback.vote.VoteType

sealed class LikeResult : FeedAction {
    data class OnLikeStarted(val postId: String, val newValue: VoteType) : LikeResult()
    data class OnLikeSucceed(val postId: String, val newValue: VoteType) : LikeResult()
    /**
     * Carries the requested vote and the error message together.
     */
    data class OnLikeFailed(val postId: String, val newValue: VoteType, val errorMessage: ErrorMessage) : LikeResult()
}
