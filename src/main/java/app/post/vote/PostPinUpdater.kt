/*
 * Pins or unpins a post on the back end, then mirrors the new state locally. updatePin runs on the
 * IO context and picks the remote call by PinState. It chains the local setPinned onto that Result
 * through flatMap. Last, flatMapError rewrites the error payload from ErrorItem into ErrorMessage,
 * so callers get one error type.
 */
package app.post.vote

import app.result2.Result
import app.result2.flatMap
import app.result2.flatMapError
import app.error.ErrorItem
import community.post.PinState
import app.feed.StoreFeature
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mc.model.ErrorMessage

class PostPinUpdater(
    private val postRemoteDataSource: PostPinRemoteApi,
    private val postLocalDataSource: PostPinLocalWriter2,
    private val ioDispatcher: CoroutineContext = Dispatchers.IO,
) : StoreFeature {

    override suspend fun updatePin(postId: String, communityId: String, pinState: PinState): Result = withContext(ioDispatcher) {
        // This when has no else branch, so a new PinState constant would stop it compiling until
        // that constant is mapped here.
        val result = when (pinState) {
            PinState.PINNED -> postRemoteDataSource.pinPost(postId, communityId)
            PinState.UNPINNED -> postRemoteDataSource.unpinPost(postId, communityId)
        }

        val resultEmpty = result.flatMap {
            postLocalDataSource.setPinned(
                postId = postId,
                communityId = communityId,
                pinned = pinState == PinState.PINNED,
            )
            Result.Success(Unit)
        }

        resultEmpty.flatMapError { data ->
            val error = data as ErrorItem
            Result.Error(ErrorMessage(errorCode = error.errorCode, errorMessage = error.errorMessage, errorInfo = error.errorInfo))
        }
    }

    interface PostPinLocalWriter2 {
        fun setPinned(postId: String, communityId: String, pinned: Boolean)
    }

    interface PostPinRemoteApi {
        suspend fun unpinPost(postId: String, communityId: String): Result
        suspend fun pinPost(postId: String, communityId: String): Result
    }
}
