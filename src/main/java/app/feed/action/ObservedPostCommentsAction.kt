/*
 * Action carrying an observed comment list, which may be null.
 */
package app.feed.action

import app.store3.Action

import comment.CommentList

data class ObservedPostCommentsAction(val comments: CommentList?) : Action
