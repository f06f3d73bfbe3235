/*
 * Reads, writes and deletes dbDocument rows by space and turns each row into a DbDocument.
 * Custom-typed columns pass through the adapters in DbDocument.Adapter: they are encoded to
 * strings on insert and decoded when a cursor is read. selectBySpaceId returns a Query that runs a
 * SELECT bound to the space id and registers listeners on the dbDocument table. insert and
 * deleteBySpaceId call notifyQueries with that table name after writing, so those listeners re-run
 * their queries.
 */
package app.db.document

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.storage.documents.DocumentContainerType
import app.storage.documents.DocumentSource
import app.time.Timestamp
import storage.common.DbSerializedUser

/**
 * driver and notifyQueries come from TransacterImpl; the adapter must supply the four column
 * adapters used below.
 */
class DocumentQueries(
    driver: SqlDriver,
    private val dbDocumentAdapter: DbDocument.Adapter,
) : TransacterImpl(driver) {
    public fun selectBySpaceId(spaceId: String): Query<DbDocument> {
        // Reuses the generic overload with createDocument, so each row becomes a DbDocument.
        return selectBySpaceIdWith(spaceId) { document_id, document_space_id, document_organization_id, document_name, document_url, document_source, document_container_type, document_mime_type, document_size, document_author, document_date, document_thumbnail ->
                createDocument(document_id , document_space_id,
        document_organization_id, document_name,
        document_url, document_source,
        document_container_type, document_mime_type,
        document_size, document_author, document_date,
        document_thumbnail)
        }
    }

    /**
     * Cursor indices 0 to 11 assume that SELECT * returns columns in the order of these
     * parameters. Columns read with !! throw NullPointerException on a stored NULL. Nullable
     * columns skip their adapter when NULL, but the date is always decoded, so it must never be
     * NULL.
     */
    public fun <T : Any> selectBySpaceIdWith(spaceId: String, mapper: (
        document_id: String,
        document_space_id: String,
        document_organization_id: String,
        document_name: String,
        document_url: String,
        document_source: DocumentSource?,
        document_container_type: DocumentContainerType?,
        document_mime_type: String?,
        document_size: Long?,
        document_author: DbSerializedUser?,
        document_date: Timestamp,
        document_thumbnail: String?,
    ) -> T): Query<T> = SelectBySpaceIdQuery(spaceId) { cursor ->
        mapper (
                cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getString(3)!!,
        cursor.getString(4)!!,
        ((cursor.getString(5)))?.let { dbDocumentAdapter.document_sourceAdapter.decode(it) },
        ((cursor.getString(6)))?.let { dbDocumentAdapter.document_container_typeAdapter.decode(it) },
        cursor.getString(7),
        cursor.getLong(8),
        ((cursor.getString(9)))?.let { dbDocumentAdapter.document_authorAdapter.decode(it) },
        dbDocumentAdapter.document_dateAdapter.decode(cursor.getString(10)!!),
        cursor.getString(11))
    }

    private fun createDocument(
        document_id: String,
        document_space_id: String,
        document_organization_id: String,
        document_name: String,
        document_url: String,
        document_source: DocumentSource?,
        document_container_type: DocumentContainerType?,
        document_mime_type: String?,
        document_size: Long?,
        document_author: DbSerializedUser?,
        document_date: Timestamp,
        document_thumbnail: String?
    ): DbDocument {
        return DbDocument(
            document_id,
            document_space_id,
            document_organization_id,
            document_name,
            document_url,
            document_source,
            document_container_type,
            document_mime_type,
            document_size,
            document_author,
            document_date,
            document_thumbnail
        )
    }

    /**
     * If a row conflicts on a unique or primary key, SQLite removes the old row and inserts this
     * one instead of failing.
     */
    public fun insert(dbDocument: DbDocument) {
        driver.execute(-1707648453, "INSERT OR REPLACE INTO dbDocument (document_id, document_space_id, document_organization_id, document_name, document_url, document_source, document_container_type, document_mime_type, document_size, document_author, document_date, document_thumbnail) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 12) {
            bindString(0, dbDocument.document_id)
            bindString(1, dbDocument.document_space_id)
            bindString(2, dbDocument.document_organization_id)
            bindString(3, dbDocument.document_name)
            bindString(4, dbDocument.document_url)
            // Null optional fields bind as SQL NULL without calling the adapter, which matches the
            // null checks on read.
            bindString(5, dbDocument.document_source?.let { dbDocumentAdapter.document_sourceAdapter.encode(it) })
            bindString(6, dbDocument.document_container_type?.let { dbDocumentAdapter.document_container_typeAdapter.encode(it) })
            bindString(7, dbDocument.document_mime_type)
            bindLong(8, dbDocument.document_size)
            bindString(9, dbDocument.document_author?.let { dbDocumentAdapter.document_authorAdapter.encode(it) })
            bindString(10, dbDocumentAdapter.document_dateAdapter.encode(dbDocument.document_date))
            bindString(11, dbDocument.document_thumbnail)
        }
        // Emitting the table name wakes listeners registered under dbDocument, such as those added
        // by SelectBySpaceIdQuery, so active queries re-run.
        notifyQueries(-1707648453) { emit ->
            emit("dbDocument")
        }
    }

    /**
     * Deletes all documents of one space; if none match, nothing is deleted, but listeners are
     * still notified.
     */
    public fun deleteBySpaceId(spaceId: String) {
        driver.execute(382395280, """DELETE FROM dbDocument
            |WHERE dbDocument.document_space_id = ?""".trimMargin(), 1) {
            bindString(0, spaceId)
        }
        notifyQueries(382395280) { emit ->
            emit("dbDocument")
        }
    }

    /**
     * Inner so that execute can reach the outer driver; Query holds the row mapper, while execute
     * receives the result-collecting mapper.
     */
    private inner class SelectBySpaceIdQuery<out T : Any>(
        public val spaceId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * The space id is bound on every run, so re-execution after a notification keeps the same
         * filter.
         */
        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(-943464609, """SELECT *
            |FROM dbDocument
            |WHERE dbDocument.document_space_id = ?""".trimMargin(), mapper, 1) {
                    bindString(0, spaceId)
                }

        /**
         * Any change to dbDocument triggers a refresh, even one made to a different space.
         */
        public override fun addListener(listener: Listener) {
            driver.addListener("dbDocument", listener = listener)
        }

        public override fun removeListener(listener: Listener) {
            driver.removeListener("dbDocument", listener = listener)
        }

        public override fun toString(): String = "Document.sq:selectBySpaceId"
    }
}
