package app.comment.action

import app.store3.Action

import app.util3.ErrorMessage
import comment.CommentList

/**
 * The lists states of the comments
 */
sealed class CommentListsEvent : Action {

    /**
     * The action of loading the comments was started
     */
    object OnStarted : CommentListsEvent()

    /**
     * The action of loading the comments was failed
     */
    data class OnFailed(val error : ErrorMessage) : CommentListsEvent()

    /**
     * The action of loading the comments was succeed
     */
    data class OnSucceed(val commentLists: CommentList) : CommentListsEvent()
}
