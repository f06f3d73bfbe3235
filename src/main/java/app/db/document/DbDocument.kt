/*
 * Holds one stored document row, with property names matching the snake_case columns; id, space,
 * organization, name, url and date are always present, and the rest may be null. The nested
 * Adapter groups the ColumnAdapter instances that convert the four non-primitive columns to and
 * from their String storage form.
 */
package app.db.document

import storage.common.DbSerializedUser
import app.storage.documents.DocumentContainerType
import app.storage.documents.DocumentSource
import app.cash.sqldelight.ColumnAdapter
import app.time.Timestamp

/**
 * document_date is the only adapted column that is non-null; the other three adapted columns may
 * hold null.
 */
data class DbDocument(
    val document_id: String,
    val document_space_id: String,
    val document_organization_id: String,
    val document_name: String,
    val document_url: String,
    val document_source: DocumentSource?,
    val document_container_type: DocumentContainerType?,
    val document_mime_type: String?,
    val document_size: Long?,
    val document_author: DbSerializedUser?,
    val document_date: Timestamp,
    val document_thumbnail: String?,
) {
    /**
     * Adapters exist only for columns stored as another type: source, container type, author and
     * date as String; other columns map directly.
     */
    class Adapter(
        val document_sourceAdapter: ColumnAdapter<DocumentSource, String>,
        val document_container_typeAdapter: ColumnAdapter<DocumentContainerType, String>,
        val document_authorAdapter: ColumnAdapter<DbSerializedUser, String>,
        val document_dateAdapter: ColumnAdapter<Timestamp, String>,
    )
}
