/*
 * Loads a post synchronously, blocking the calling thread until syncPost returns its Result.
 */
package app.comment2

import app.feed.ContentFeature
import app.content13.ContentId
import app.result2.Result
import kotlinx.coroutines.runBlocking

class PostLoader(
    private val loadPost: ContentFeature
) {

    fun fetchPost(postId: String): Result =
        runBlocking {
            loadPost.syncPost(ContentId.PostId(postId))
        }
}
