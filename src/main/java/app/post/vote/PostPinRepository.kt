/*
 * Records a post's pin state locally: updatePinState unwraps the PostId and calls the local writer
 * inside withContext on the injected dispatcher, which defaults to Dispatchers.IO.
 */
package app.post.vote

import app.content13.ContentId.PostId
import app.feed.LocaleFeature
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostPinRepository(
    private val postLocalDataSource: PostPinLocalWriter,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : LocaleFeature {

    override suspend fun updatePinState(postId: PostId, pinned: Boolean) {
        withContext(ioDispatcher) {
            postLocalDataSource.setPinned(postId.id, pinned)
        }
    }

    interface PostPinLocalWriter {
        fun setPinned(postId: String, pinned: Boolean)
    }
}
