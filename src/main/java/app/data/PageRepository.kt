/*
 * Saves content-item pages to the SQLDelight database and lets callers observe them. observePages
 * turns the by-content-type query into a flow that emits again whenever the table changes.
 * FilteredPagesFlow converts each emitted row list into content items and keeps only the pages.
 * All writes run inside database transactions.
 */
package app.data

import app.lordelia.SelectAllByContentType as SelectAllByContentTypeRow
import app.content13.ContentItem
import app.convert.toContentItem
import app.convert.toContentItems
import app.convert.toDbAlertFeeds
import app.database6.Database
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

class PageRepository(private val database: Database) : AlertLocalDataSource {
    class FilteredPagesFlow(
        private val flow: Flow<List<SelectAllByContentTypeRow>>
    ) :
        Flow<List<ContentItem.Page>> {
        class FilteringCollector(
            private val collector: FlowCollector<List<ContentItem.Page>>
        ) : FlowCollector<List<SelectAllByContentTypeRow>> {
            /**
             * Each database emission gives exactly one forwarded list, and that list is empty when
             * none of the rows are pages.
             */
            override suspend fun emit(value: List<SelectAllByContentTypeRow>) {
                val filtered = value
                    .map { it.toContentItem() }
                    .toContentItems()
                    .filterIsInstance<ContentItem.Page>()
                collector.emit(filtered)
            }
        }

        override suspend fun collect(collector: FlowCollector<List<ContentItem.Page>>) {
            flow.collect(FilteringCollector(collector))
        }
    }

    override fun observePages(contentType: String): Flow<List<ContentItem.Page>> =
        FilteredPagesFlow(
            database.lordeLiaQueries.selectAllByContentType(contentType).asFlow().mapToList(Dispatchers.IO)
        )
            .flowOn(Dispatchers.IO)

    override fun clearAll() {
        database.transaction {
            database.lordeLiaQueries.deleteAll()
        }
    }

    override fun savePages(contentTypeId: String, pages: List<ContentItem.Page>) {
        // The current maximum position is read once, before the transaction starts, and is passed
        // to the converter along with the content type id.
        val maxPosition = database.lordeLiaQueries.selectMaxPosition().executeAsOne()
        // SQLDelight rolls back the transaction if any insert throws, so the batch is never stored
        // only in part.
        database.transaction {
            pages.toDbAlertFeeds(maxPosition, contentTypeId).forEach { entry ->
                database.lordeLiaQueries.insert(entry)
            }
        }
    }

    override fun transaction(block: () -> Unit) {
        database.transaction {
            block()
        }
    }
}
