/*
 * Converts document data between cursor rows and ApiLocalizedDocument in both directions. Each
 * reader hands its own prefixed column names to buildDocument, which does the field mapping, and
 * readContentWidgetDocuments reads one document per group of a SectionedCursor's section.
 * toContentValues goes the other way, writing unprefixed document_ columns with write helpers that
 * pair with the read helpers in buildDocument, so files round-trip as JSON under the same
 * DOCUMENT_FILE_LIST_TYPE.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import app.db.SectionedCursor
import app.db.rowsOf
import app.db.putDocumentProviderType
import app.db.putLocalizedDocumentProperties
import app.db.putLong
import app.db.putPayload
import app.db.readDocumentProviderType
import app.db.readLocalizedDocumentProperties
import app.db.readLocalizedString
import app.db.readString
import app.db.readTimestamp
import app.keys.KeyReaders
import app.db.fromJsonType
import app.db.toJsonType
import com.calvinor.android.http.model.ApiDocumentFile
import com.calvinor.android.http.model.ApiLocalizedDocument

/**
 * The arguments here are positional, so they must follow buildDocument's parameter order exactly.
 */
internal fun Cursor.readCommentDocument(): ApiLocalizedDocument? = buildDocument(
    "comment_document_id",
    "comment_document_creation_date",
    "comment_document_description",
    "comment_document_doc_path",
    "comment_document_instance_id",
    "comment_document_name",
    "comment_document_files",
    "comment_document_properties",
    "comment_document_provider",
    "comment_document_thumbnail",
    "comment_document_update_date")

internal fun Cursor.readContentWidgetDocument(): ApiLocalizedDocument = buildDocument(
    "content_widget_item_document_id",
    "content_widget_item__document_creation_date",
    "content_widget_item_document_description",
    "post_document_doc_path",
    "content_widget_item_document_instance_id",
    "content_widget_item_document_name",
    "content_widget_item_document_files",
    "content_widget_item_document_properties",
    "content_widget_item_document_provider",
    "content_widget_item_document_thumbnail",
    "content_widget_item_document_update_date")

/**
 * Returns null when the receiver is not a SectionedCursor. Otherwise the index of the document id
 * column and the section cursor go to groupBy with the string key reader, and each resulting group
 * is read as one document.
 */
internal fun Cursor.readContentWidgetDocuments(): List<ApiLocalizedDocument>? {
    return (this as? SectionedCursor)
        ?.let { it.getColumnIndex("content_widget_item_document_id") to it.sectionCursor() }
        ?.let { (id, sectionCursor) ->
            sectionCursor.rowsOf().groupBy(id, KeyReaders.STRING).map { it.readContentWidgetDocument() }
        }
}

/**
 * All eleven parameters are Strings, so a reader that swaps two column names still compiles and
 * silently fills the wrong fields. The id is the only value checked here: a null id throws
 * IllegalArgumentException from requireNotNull, while the other fields are passed on as their read
 * helpers return them.
 */
internal fun Cursor.buildDocument(
    documentIdColumnName: String,
    documentCreationDateColumnName: String,
    documentDescriptionColumnName: String,
    documentDocPathColumnName: String,
    documentInstanceIdColumnName: String,
    documentNameColumnName: String,
    documentFilesColumnName: String,
    documentPropertiesColumnName: String,
    documentProviderColumnName: String,
    documentThumbnailColumnName: String,
    documentUpdateDateColumnName: String
): ApiLocalizedDocument = ApiLocalizedDocument(
    _id = requireNotNull(readString(documentIdColumnName)),
    creationDate = readTimestamp(documentCreationDateColumnName),
    description = readLocalizedString(documentDescriptionColumnName),
    docPath = readString(documentDocPathColumnName),
    documentFiles = readString(documentFilesColumnName)?.fromJsonType(ApiDocumentFile.DOCUMENT_FILE_LIST_TYPE),
    instanceId = readString(documentInstanceIdColumnName),
    name = readLocalizedString(documentNameColumnName),
    properties = readLocalizedDocumentProperties(documentPropertiesColumnName),
    provider = readDocumentProviderType(documentProviderColumnName),
    thumbnail = readLocalizedString(documentThumbnailColumnName),
    updateDate = readTimestamp(documentUpdateDateColumnName)
)

/**
 * The files list is serialized with the same list type the reader parses with, and a null list is
 * written as a null column.
 */
internal fun ApiLocalizedDocument.toContentValues() = ContentValues().also {
    it.put("document_id", this.getRequiredId())
    it.putLong("document_creation_date", creationDate)
    it.putPayload("document_description", description)
    it.put("document_doc_path", docPath)
    it.put("document_files", documentFiles?.toJsonType(ApiDocumentFile.DOCUMENT_FILE_LIST_TYPE))
    it.put("document_instance_id", instanceId)
    it.putLocalizedDocumentProperties("document_properties", properties)
    it.putPayload("document_name", name)
    it.putDocumentProviderType("document_provider", provider)
    it.putPayload("document_thumbnail", thumbnail)
    it.putLong("document_update_date", updateDate)
}
