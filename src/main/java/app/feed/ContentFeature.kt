package app.feed

import app.content13.ContentId
import app.result2.Result

/**
 * Fetches a post from the back end and stores it locally (PostSyncRepository, which the services
 * hand out as their task repository). A success carries Unit, a failure the error.
 */
interface ContentFeature {
    suspend fun syncPost(postId: ContentId.PostId): Result
}
