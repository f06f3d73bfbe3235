package app.comments2

import app.store3.Action

import app.userdirectory.UserDirectorySearchUseCase
import app.util3.ErrorMessage

sealed class CommentDeleteState : Action {
    object Idle : CommentDeleteState()
    object Deleting : CommentDeleteState()
    data class DeleteFailed(val errorMessage: ErrorMessage) : CommentDeleteState()

    object Deleted : CommentDeleteState()
    /**
     * DeleteSucceeded carries a user directory search response rather than a comment result.
     */
    data class DeleteSucceeded(val result: UserDirectorySearchUseCase.SearchResponseValue) :
            CommentDeleteState()
}
