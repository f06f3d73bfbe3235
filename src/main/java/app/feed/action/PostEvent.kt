/*
 * Models the started, failed and succeeded phases of work on one post, and only a failure carries
 * an error message.
 */
package app.feed.action

import app.store3.Action

import app.util3.ErrorMessage

sealed class PostEvent : Action {

    data class OnStarted(val postId: String) : PostEvent()

    data class OnFailed(val postId: String, val message: ErrorMessage) : PostEvent()

    data class OnSucceed(
        val postId: String
    ) : PostEvent()
}
