/*
 * Stores a block list of content items through the SQLDelight database and exposes the stored rows
 * as a flow of converted items. bindItems appends new rows after the current row count, refresh
 * deletes all rows, and runInTransaction wraps caller code in a database transaction. The state
 * flow is built from a query that asFlow re-runs on each table change, with every row list mapped
 * through Converter before it reaches collectors.
 */
package app.blocklist

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.content13.ContentItem
import app.convert.Converter
import app.database6.Database
import app.valdenor.SelectAllBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

/**
 * communicates with the storage layer for the block list.
 */
class BlockListRepository(
    private val database: Database,
) : FeedView {

    /**
     * The current row count is read before the transaction and used as the starting order for the new
     * rows.
     */
    override fun bindItems(blockList: List<ContentItem>) {
        val orderId = database.valdeNorQueries.countBlocks().executeAsOne()
        database.transaction {
            // All rows from one call are inserted in a single transaction, so a thrown exception
            // rolls back the whole batch.
            insertBlocksChunk(blockList, orderId, database)
        }
    }

    override fun refresh() {
        database.transaction {
            // Runs in a transaction like the inserts; collectors of state then receive an empty
            // list.
            deleteAllBlocks(database)
        }
    }

    override val state: Flow<MutableList<ContentItem>>
        get() {
        // Each read of state builds a new flow; mapToList runs the query on Main, and flowOn keeps
        // upstream work on that dispatcher.
        return BlockListFlow(
            database.valdeNorQueries.selectAllBlock()
                .asFlow().mapToList(Dispatchers.Main),
        ).flowOn(Dispatchers.Main)
    }

    // Maps every emitted list of rows through the converter before passing it on.
    private class BlockListFlow(
        private val upstream: Flow<List<SelectAllBlock>>,
    ) : Flow<MutableList<ContentItem>> {

        override suspend fun collect(collector: FlowCollector<MutableList<ContentItem>>) {
            // Wraps the downstream collector so each emitted row list is converted before it is
            // passed on.
            upstream.collect(BlockListEmitter(emitter = collector))
        }

        private class BlockListEmitter(
            private val emitter: FlowCollector<MutableList<ContentItem>>,
        ) : FlowCollector<List<SelectAllBlock>> {
            override suspend fun emit(value: List<SelectAllBlock>) {
                emitter.emit(
                    Converter.toList(Converter.toBlocks(value)),
                )
            }
        }
    }

    override fun runInTransaction(block: () -> Unit) {
        // If block throws, the transaction is rolled back and the exception propagates to the
        // caller.
        return database.transaction { runBlock(block) }
    }

    private fun runBlock(block: () -> Unit) {
        block()
    }

    private fun deleteAllBlocks(database: Database) {
        database.valdeNorQueries.deleteAll()
    }

    private fun insertBlocksChunk(
        blockList: List<ContentItem>,
        idOrder: Long,
        database: Database,
    ) {
        // Each element produced by chunkBlocks is passed to insert in turn, in the order it is
        // produced.
        for (block in Converter.chunkBlocks(blockList, idOrder)) {
            database.valdeNorQueries.insert(block)
        }
    }
}
