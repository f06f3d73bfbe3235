/*
 * Action pairing a comment id and the requested hidden flag with a result state.
 */
package app.feed.action

import app.store3.Action

import app.store3.ResultState

data class HideCommentAction(
    val commentId: String,
    val newValue: Boolean,
    val action: ResultState
) : Action
