package app.stream3

import app.content13.ContentItem
import app.core.fn.ActionCallback
import app.database6.Database
import app.mapping10.ContentMapper
import app.spotlight.Stream
import app.spotlight.StreamId
import b81.b1_2
import k9.b_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Stream persistence over the local database; writes run inside a transaction.
 */
internal class StreamStore(
    private val database: Database
) : ContentStreamLocalDataSource {

    /**
     * Emits a fresh mapped Stream whenever the selected stream records change, mapping off the
     * caller's thread.
     */
    override fun observeStream(streamId: String): Flow<Stream> {
        return b_2.a(
            b_2.c(
                database.streamRecordQueries
                    .selectStream(id = streamId)
            ),
            b1_2.a()
        )
            .map { records ->
                ContentMapper.fromDto(records)
            }
            .flowOn(b1_2.a())
    }

    /**
     * New pages are numbered after the current highest position, so repeated saves append rather
     * than overwrite order.
     */
    override fun savePages(streamId: StreamId, pages: List<ContentItem>) {
        // Read outside the transaction, so a concurrent save could obtain the same starting
        // position.
        val maxPosition = database.streamQueries
            .maxPosition(streamId = streamId.value)
            .executeAsOne()
            .toLong()

        // All pages of one call are inserted together or not at all.
        database.transaction {
            ContentMapper.toStreamItems(
                items = pages,
                streamId = streamId,
                startPosition = maxPosition
            ).forEach { item ->
                database.streamQueries.insertPage(item)
            }
        }
    }

    override fun deleteStreamPages(streamId: StreamId) {
        database.transaction {
            database.streamQueries.deleteByStreamId(
                streamId = streamId.value
            )
        }
    }

    override fun deleteAll() {
        database.transaction {
            database.streamQueries.clear()
        }
    }

    override fun clearCache() {
        database.transaction {
            database.streamRecordQueries.clearAll()
        }
    }

    /**
     * Lets callers group several operations from this store into one transaction.
     */
    override fun runInTransaction(block: ActionCallback) {
        database.transaction {
            block()
        }
    }

    override fun insertStream(stream: Stream) {
        database.transaction {
            database.streamRecordQueries.insert(
                ContentMapper.toDto(stream)
            )
        }
    }
}
