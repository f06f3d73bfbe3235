package app.stream3

import app.content13.ContentItem
import app.core.fn.ActionCallback
import app.spotlight.Stream
import app.spotlight.StreamId
import kotlinx.coroutines.flow.Flow

/**
 * The streams kept on the device (StreamStore): what ContentStreamRepository reads and writes and
 * what DatabaseCleaner clears.
 */
interface ContentStreamLocalDataSource {
    fun observeStream(streamId: String): Flow<Stream>

    fun savePages(streamId: StreamId, pages: List<ContentItem>)

    fun deleteStreamPages(streamId: StreamId)

    fun deleteAll()

    fun clearCache()

    fun runInTransaction(block: ActionCallback)

    fun insertStream(stream: Stream)
}
