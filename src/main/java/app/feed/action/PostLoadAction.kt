package app.feed.action

import app.store3.Action
import app.util3.ErrorMessage

/**
 * The post's load from the back end (LoadPostMiddleware): Started before the request, then
 * Succeeded or Failed with the message that the user reads.
 */
sealed class PostLoadAction : Action {
    object Started : PostLoadAction()
    object Succeeded : PostLoadAction()
    data class Failed(val error: ErrorMessage) : PostLoadAction()
}
