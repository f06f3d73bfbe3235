package app.feed

import app.result2.Result

/**
 * Deletes a post (the services hand it out as their link resolver; the post details delete through
 * DeletePostMiddleware). A success carries Unit, a failure the server's app.error.ErrorItem.
 */
interface AccountFeature {
    suspend fun execute(postId: String): Result
}
