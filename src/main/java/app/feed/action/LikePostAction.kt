/*
 * Action pairing a post id with the result state of liking it.
 */
package app.feed.action

import app.store3.Action

import app.store3.ResultState

data class LikePostAction(
    val postId: String,
    val action: ResultState
) : Action
