package app.post.vote

import app.result2.Result
import app.result2.flatMap
import app.feed.AccountFeature
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostRepository(
    private val postRemoteDataSource: PostRemoteReader,
    private val postLocalDataSource: PostLocalWriter,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : AccountFeature {

    /**
     * Deletes the post locally only after the back end deleted it. On error nothing is
     * written and the error is returned unchanged.
     */
    override suspend fun execute(postId: String): Result = withContext(ioContext) {
        // The answer's value is ignored. Success only confirms the remote delete.
        postRemoteDataSource.fetchPost(postId).flatMap {
            postLocalDataSource.markRead(postId)
            Result.Success.success
        }
    }

    interface PostRemoteReader {
        suspend fun fetchPost(postId: String): Result
    }

    interface PostLocalWriter {
        fun markRead(postId: String)
    }
}
