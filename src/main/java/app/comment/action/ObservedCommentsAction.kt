/*
 * Wraps an observed CommentList as a store Action, and the list may be null.
 */
package app.comment.action

import app.store3.Action

import comment.CommentList

data class ObservedCommentsAction(val comments: CommentList?) : Action
