/*
 * Defines the closed set of comment submission states, each also an Action; only SubmitFailed and
 * SubmitSucceeded carry data, so an exhaustive when over them needs no else branch.
 */
package app.comments2

import app.store3.Action

import app.comment2.LoadCommentAction
import app.util3.ErrorMessage

sealed class CommentSubmitState : Action {
    object Initial : CommentSubmitState()
    object Submitting : CommentSubmitState()
    data class SubmitFailed(val errorMessage: ErrorMessage) : CommentSubmitState()

    object Submitted : CommentSubmitState()
    /**
     * SubmitSucceeded carries the loaded result, while Submitted carries nothing.
     */
    data class SubmitSucceeded(val result: LoadCommentAction.LoadCommentResult) :
            CommentSubmitState()
}
