/*
 * Stores streams and their pages, using ContentMapper to convert between domain objects and
 * database rows. Stream records and stream page rows are handled by separate queries. clearCache
 * empties the stream records, deleteAll empties the page rows, and deleteStreamPages removes the
 * pages of a single stream. observeStream exposes the stream query as a Flow that re-emits on
 * change, while savePages numbers new pages starting from the count already stored.
 */
package app.stream3

import app.content13.ContentItem
import app.core.fn.ActionCallback
import app.database6.Database
import app.mapping10.ContentMapper
import app.spotlight.Stream
import app.spotlight.StreamId
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull

internal class StreamStore(
    private val database: Database
) : ContentStreamLocalDataSource {

    /**
     * Emits a fresh mapped Stream whenever the selected stream records change, mapping off the
     * caller's thread; while the stream is not stored, nothing is emitted.
     */
    override fun observeStream(streamId: String): Flow<Stream> {
        // mapToList collects every matching record into one list, and fromDto turns that list into
        // a single Stream.
        return database.streamQueries
            .selectByStreamId(streamId = streamId)
            .asFlow()
            .mapToList(Dispatchers.IO)
            .mapNotNull { records ->
                with(ContentMapper) { records.fromDto() }
            }
            .flowOn(Dispatchers.IO)
    }

    override fun savePages(streamId: StreamId, pages: List<ContentItem>) {
        // The number of pages already stored for this stream becomes the starting order rank for
        // the new items. For example, with 3 stored pages, toStreamItems receives 3.
        val maxPosition = database.streamPageQueries
            .queryCountByStreamId(streamId = streamId.value)
            .executeAsOne()

        database.transaction {
            with(ContentMapper) {
                pages.toStreamItems(
                    streamId = streamId,
                    startingOrderRank = maxPosition
                )
            }.forEach { item ->
                database.streamPageQueries.insertOrReplace(item)
            }
        }
    }

    override fun deleteStreamPages(streamId: StreamId) {
        database.transaction {
            database.streamPageQueries.deleteByStreamId(
                streamId = streamId.value
            )
        }
    }

    /**
     * Empties only the page rows of every stream; stream records stay until clearCache is called.
     */
    override fun deleteAll() {
        database.transaction {
            database.streamPageQueries.deleteAll()
        }
    }

    /**
     * Empties the stream records but leaves all page rows in place.
     */
    override fun clearCache() {
        database.transaction {
            database.streamQueries.deleteAll()
        }
    }

    override fun runInTransaction(block: ActionCallback) {
        database.transaction {
            block()
        }
    }

    override fun insertStream(stream: Stream) {
        database.transaction {
            database.streamQueries.insertOrReplace(
                with(ContentMapper) { stream.toDto() }
            )
        }
    }
}
