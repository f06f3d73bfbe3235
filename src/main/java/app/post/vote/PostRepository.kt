package app.post.vote

import app.result2.Result
import app.result2.ResultOps
import feature.AccountFeature
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostRepository(
    private val postRemoteDataSource: PostRemoteReader,
    private val postLocalDataSource: PostLocalWriter,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : AccountFeature {

    /**
     * Marks the post read locally only after the remote fetch succeeds. On error nothing is
     * written and the error is returned unchanged.
     */
    override suspend fun refreshPost(postId: String): Result<Unit> = withContext(ioContext) {
        // The fetched value is ignored. Success only confirms the post exists remotely.
        ResultOps.flatMap(postRemoteDataSource.fetchPost(postId)) {
            postLocalDataSource.markRead(postId)
            Result.Success.unit()
        }
    }

    interface PostRemoteReader {
        suspend fun fetchPost(postId: String): Result<Any>
    }

    interface PostLocalWriter {
        fun markRead(postId: String)
    }
}
