/*
 * Reads and writes one space's documents in the local database, mapping stored rows to models and
 * back.
 */
package app.documents.local

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.content13.SpaceId
import app.database6.Database
import app.document.MCDocument
import app.spaces.toEntities
import app.spaces.toModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The documents of each space as the local database keeps them: what DocumentRepository shows and
 * fills from the back end.
 */
class DocumentLocalDataSource(private val database: Database) {

    /**
     * Emits again whenever the query's tables change. The query runs on Dispatchers.IO.
     */
    fun observeDocuments(spaceId: SpaceId): Flow<List<MCDocument>> =
        database.documentQueries.selectBySpaceId(spaceId.id).asFlow().mapToList(Dispatchers.IO).map { it.toModels() }

    /**
     * Wrap a delete plus an insert in this, so observers see one swap instead of an empty list in
     * between.
     */
    fun runInTransaction(body: () -> Unit) {
        database.transaction { body() }
    }

    fun deleteDocuments(spaceId: SpaceId) {
        database.documentQueries.deleteBySpaceId(spaceId.id)
    }

    fun insertDocuments(spaceId: SpaceId, documents: List<MCDocument>) {
        // Each entity is inserted by its own statement, so an empty list inserts nothing.
        documents.toEntities(spaceId).forEach(database.documentQueries::insert)
    }
}
