/*
 * Converts content rows between database cursors and ApiContent, and turns ApiContent back into
 * ContentValues. The plain content reader and the widget-item reader each pass their own column
 * names to contentFromColumns, which reads every field from the current cursor row. Author and
 * writer reads go to separate cursor readers, and for widget items the instance read does too. For
 * sectioned cursors, the list readers group the section rows by widget item id and map each group
 * on its own.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import app.content.model.ContentItem
import app.db.SectionedCursor
import app.db.readBooleanOrNull as getBoolean
import app.db.readBooleanOr as getBooleanOr
import app.db.readInt as getInt
import app.db.readLocalizedString as getLocalizedString
import app.db.readString as getString
import app.db.readStringList as getStringList
import app.db.readTimestamp as getTimestamp
import app.db.putBoolean
import app.db.putLocalizedDocument
import app.db.putLong
import app.db.putPayload
import app.db.putStringItems
import app.db.rowsOf
import app.db.fromJsonClass as fromJsonCalvinor
import app.keys.KeyReaders
import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.http.model.ApiContent.ApiCustomContentTypeDetails
import com.calvinor.android.http.model.ApiContentType
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiTemplate
import com.calvinor.android.http.model.ApiUser

// region cursor -> model
fun Cursor.contentFromWidgetItemCursor(): ApiContent {
    // Reads the widget item from the current row using the content_widget_item_content_ prefixed
    // columns, except the id, which comes from content_widget_item_id. No likable column is
    // passed, so isLikable is always null for content read this way.
    return contentFromColumns(
        idColumnName = "content_widget_item_id",
        contentTypeColumnName = "content_widget_item_content_type",
        templateColumnName = "content_widget_item_content_template",
        isLikedColumnName = "content_widget_item_content_is_liked",
        canMarkRelevantColumnName = "content_widget_item_content_can_mark_relevant",
        commentsCountColumnName = "content_widget_item_content_comments_count",
        contentTypeDetailsColumnName = "content_widget_item_content_custom_content_type_details",
        excerptColumnName = "content_widget_item_content_excerpt",
        hasCommentWidgetColumnName = "content_widget_item_content_has_comment_widget",
        instanceIdColumnName = "content_widget_item_content_instance_id",
        isLikableColumnName = null,
        isShareableColumnName = "content_widget_item_content_is_shareable",
        likesCountColumnName = "content_widget_item_content_likes_count",
        linkColumnName = "content_widget_item_content_link",
        publicationDateColumnName = "content_widget_item_content_publication_date",
        tagUuidsColumnName = "content_widget_item_content_tag_uuids",
        thumbnailColumnName = "content_widget_item_content_thumbnail",
        titleColumnName = "content_widget_item_content_title",
        contentUrlColumnName = "content_widget_item_content_url",
        authorIdColumnName = "content_widget_item_content_author_id",
        cursorToAuthorMapper = Cursor::readContentWidgetItemAuthor,
        writerIdColumnName = "content_widget_item_content_writer_id",
        cursorToWriterMapper = Cursor::readContentWidgetItemWriter,
        contentMediaThumbnailColumnName = "content_widget_item_content_media_thumbnail",
    )
}

/**
 * The content and its optional instance are both read from the same current row, so the cursor
 * must stay on that row for the whole call.
 */
fun Cursor.widgetItemFromCursor(): ContentItem {
    val content = contentFromWidgetItemCursor()
    // An instance is built only when the content carries a non-empty instance id. A null or empty
    // id leaves the instance null.
    val instance = if (!content.instanceId.isNullOrEmpty()) {
        contentWidgetInstanceFromCursor()
    } else {
        null
    }
    return ContentItem(content, instance)
}

/**
 * Returns one ApiContent per group of section rows; a cursor that is not a SectionedCursor yields
 * an empty list without reading any rows.
 */
fun Cursor.contentWidgetContentsFromCursor(): List<ApiContent> {
    val results: List<ApiContent>
    if (this is SectionedCursor) {
        // The index is looked up on this cursor but used against the section rows, so the grouping
        // depends on both sharing the same column layout.
        val idColumnIndex = getColumnIndex("content_widget_item_id")
        val sectionRows = sectionCursor().rowsOf()
        // Rows are grouped by the item id read as a long, and the mapper constant turns each group
        // into one ApiContent.
        results = sectionRows.groupBy(idColumnIndex, KeyReaders.LONG)
            .map(ApiContent.GET_FROM_CONTENT_WIDGET_CONTENT_CURSOR)
    } else {
        results = emptyList()
    }
    return results
}

/**
 * Uses the same grouping as contentWidgetContentsFromCursor, but each group goes through
 * widgetItemFromCursor, so each result also carries its instance when the instance id is
 * non-empty.
 */
fun Cursor.contentWidgetItemsFromCursor(): List<ContentItem> {
    val results: List<ContentItem>
    if (this is SectionedCursor) {
        val idColumnIndex = getColumnIndex("content_widget_item_id")
        val sectionRows = sectionCursor().rowsOf()
        results = sectionRows.groupBy(idColumnIndex, KeyReaders.LONG)
            .map(Cursor::widgetItemFromCursor)
    } else {
        results = emptyList()
    }
    return results
}

/**
 * Reads the plain content columns; unlike the widget-item reader it also reads content_is_likable,
 * and these are the names contentToValues writes.
 */
fun Cursor.contentFromCursor(): ApiContent {
    return contentFromColumns(
        idColumnName = "content_id",
        contentTypeColumnName = "content_type",
        templateColumnName = "content_template",
        isLikedColumnName = "content_is_liked",
        canMarkRelevantColumnName = "content_can_mark_relevant",
        commentsCountColumnName = "content_comments_count",
        contentTypeDetailsColumnName = "content_custom_content_type_details",
        excerptColumnName = "content_excerpt",
        hasCommentWidgetColumnName = "content_has_comment_widget",
        instanceIdColumnName = "content_instance_id",
        isLikableColumnName = "content_is_likable",
        isShareableColumnName = "content_is_shareable",
        likesCountColumnName = "content_likes_count",
        linkColumnName = "content_link",
        publicationDateColumnName = "content_publication_date",
        tagUuidsColumnName = "content_tag_uuids",
        thumbnailColumnName = "content_thumbnail",
        titleColumnName = "content_title",
        contentUrlColumnName = "content_url",
        authorIdColumnName = "content_author_id",
        cursorToAuthorMapper = Cursor::readContentAuthor,
        writerIdColumnName = "content_writer_id",
        cursorToWriterMapper = Cursor::readContentWriter,
        contentMediaThumbnailColumnName = "content_media_thumbnail",
    )
}

/**
 * Builds an ApiContent from the current row, with every column name supplied by the caller so one
 * mapping serves differently prefixed columns. Only isLikableColumnName may be null, and then that
 * column is not read at all.
 */
fun Cursor.contentFromColumns(
    idColumnName: String,
    canMarkRelevantColumnName: String,
    commentsCountColumnName: String,
    contentTypeColumnName: String,
    contentUrlColumnName: String,
    contentTypeDetailsColumnName: String,
    excerptColumnName: String,
    hasCommentWidgetColumnName: String,
    instanceIdColumnName: String,
    isLikableColumnName: String?,
    isLikedColumnName: String,
    isShareableColumnName: String,
    likesCountColumnName: String,
    linkColumnName: String,
    publicationDateColumnName: String,
    tagUuidsColumnName: String,
    templateColumnName: String,
    thumbnailColumnName: String,
    titleColumnName: String,
    authorIdColumnName: String,
    cursorToAuthorMapper: (Cursor) -> ApiUser?,
    writerIdColumnName: String,
    cursorToWriterMapper: (Cursor) -> ApiUser?,
    contentMediaThumbnailColumnName: String,
): ApiContent {
    // A null id makes requireNotNull throw IllegalArgumentException. The type string goes through
    // ApiContentType.fromRaw only when present. Author and writer mappers run only when their id
    // column is non-empty: for example, an author id of "" or null leaves author null and never
    // calls cursorToAuthorMapper.
    return ApiContent(
        _id = requireNotNull(getString(idColumnName)),
        canMarkRelevant = getBoolean(canMarkRelevantColumnName),
        commentsCount = getInt(commentsCountColumnName),
        contentType = getString(contentTypeColumnName)?.let { ApiContentType.fromRaw(it) },
        contentUrl = getLocalizedString(contentUrlColumnName),
        customContentTypeDetails = getCustomContentTypeDetails(
            columnName = contentTypeDetailsColumnName,
        ),
        excerpt = getLocalizedString(excerptColumnName),
        hasCommentEnabled = getBoolean(hasCommentWidgetColumnName),
        instanceId = getString(instanceIdColumnName),
        isLiked = getBoolean(isLikedColumnName),
        isLikable = isLikableColumnName?.let { getBoolean(it) },
        isShareable = getBoolean(isShareableColumnName),
        likesCount = getInt(likesCountColumnName),
        link = getLocalizedString(linkColumnName),
        publicationDate = getTimestamp(publicationDateColumnName),
        tagUuids = getStringList(tagUuidsColumnName),
        template = readTemplate(templateColumnName),
        thumbnail = getString(thumbnailColumnName),
        title = getLocalizedString(titleColumnName),
        author = cursorToAuthorMapper.takeIf { !getString(authorIdColumnName).isNullOrEmpty() }
            ?.invoke(this),
        writer = cursorToWriterMapper.takeIf { !getString(writerIdColumnName).isNullOrEmpty() }
            ?.invoke(this),
        mediaThumbnail = localizedDocumentFromCursor(contentMediaThumbnailColumnName),
    )
}

fun Cursor.getCustomContentTypeDetails(
    columnName: String,
): ApiCustomContentTypeDetails? {
    val columnIndex = getColumnIndex(columnName)
    // A missing column (index below zero) and an SQL NULL both give null, so the JSON parser only
    // ever sees a stored value.
    return if (columnIndex < 0 || isNull(columnIndex)) {
        null
    } else {
        getString(columnIndex)
            ?.fromJsonCalvinor(ApiCustomContentTypeDetails::class.java)
    }
}

/**
 * Reads a localized document stored as JSON, with the same handling as
 * getCustomContentTypeDetails: a missing column or a NULL value returns null before any parsing.
 */
fun Cursor.localizedDocumentFromCursor(columnName: String): ApiLocalizedDocument? {
    val columnIndex = getColumnIndex(columnName)
    return if (columnIndex < 0 || isNull(columnIndex)) {
        null
    } else {
        getString(columnIndex)
            ?.fromJsonCalvinor(ApiLocalizedDocument::class.java)
    }
}

// endregion

// region model -> values
fun ApiContent.contentToValues(shouldPersistTemplate: Boolean): ContentValues {
    // Writes the column names that contentFromCursor reads; in these values, author and writer are
    // reduced to their resolved ids.
    val content = this
    return ContentValues().apply {
        put("content_id", content.identifier)
        put("content_author_id", content.author?.resolvedId)
        putBoolean("content_can_mark_relevant", content.canMarkRelevant)
        put("content_comments_count", content.commentsCount)
        put("content_type", content.contentType?.raw)
        putPayload("content_url", content.contentUrl)
        // Details are written by ApiCustomContentTypeDetails.putDetails into the column that
        // getCustomContentTypeDetails reads back as JSON.
        ApiCustomContentTypeDetails.putDetails(
            this,
            "content_custom_content_type_details",
            content.customContentTypeDetails,
        )
        putPayload("content_excerpt", content.excerpt)
        putBoolean("content_has_comment_widget", content.hasCommentEnabled)
        put("content_instance_id", content.instanceId)
        // content_is_likable is written even though only contentFromCursor reads it back; the
        // widget-item reader skips likability.
        putBoolean("content_is_likable", content.isLikable)
        putBoolean("content_is_liked", content.isLiked)
        putBoolean("content_is_shareable", content.isShareable)
        put("content_likes_count", content.likesCount)
        putPayload("content_link", content.link)
        putLong("content_publication_date", content.publicationDate)
        putStringItems("content_tag_uuids", content.tagUuids)
        // When shouldPersistTemplate is false, the content_template key is left out entirely. An
        // update with these values then leaves the stored template unchanged, and an insert leaves
        // the column at its default.
        if (shouldPersistTemplate) {
            ApiTemplate.putTemplate(this, "content_template", content.template)
        }
        put("content_thumbnail", content.thumbnail)
        putPayload("content_title", content.title)
        // The writer is stored the same way as the author, so a null writer stores a null id.
        put("content_writer_id", content.writer?.resolvedId)
        putLocalizedDocument("content_media_thumbnail", content.mediaThumbnail)
    }
}
// endregion
