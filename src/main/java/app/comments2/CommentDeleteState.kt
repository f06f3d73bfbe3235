package app.comments2

import app.store3.Action

import app.userdirectory.UserDirectorySearchUseCase
import app.util3.ErrorMessage

sealed class CommentDeleteState : Action {
    object Idle : CommentDeleteState()
    object Deleting : CommentDeleteState()
    data class OnFailed(val errorMessage: ErrorMessage) : CommentDeleteState()

    object Deleted : CommentDeleteState()
    /**
     * OnSucceed carries a user directory search response rather than a comment result.
     */
    data class OnSucceed(val result: UserDirectorySearchUseCase.SearchResponseValue) :
            CommentDeleteState()
}
