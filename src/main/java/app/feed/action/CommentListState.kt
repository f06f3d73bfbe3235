/*
 * Sealed outcomes of loading a comment list: OnLoading and OnEmpty carry nothing, OnFailed the
 * error and OnSucceed the list.
 */
package app.feed.action

import app.store3.Action
import app.util3.ErrorMessage
import comment.CommentList

sealed class CommentListState : Action {
    object OnLoading : CommentListState()
    object OnEmpty : CommentListState()
    data class OnFailed(val error: ErrorMessage) : CommentListState()
    data class OnSucceed(val commentLists: CommentList) : CommentListState()
}
