/*
 * Converts a comment's document attachment between a database cursor row and ContentValues, using
 * the same four "comment_comment_document__" columns in both directions. Reading requires the
 * comment id, document id and type to be present, while position may be null.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import app.db.CursorReader
import app.db.putEnumValue
import app.feed2.CommentAttachment

object CommentDocumentMapper {

    /**
     * Each `!!` throws NullPointerException when its column reads as null; position alone stays
     * nullable and is narrowed with toInt().
     */
    fun readCommentDocument(cursor: Cursor): CommentAttachment {
        return CommentAttachment(
            commentId = CursorReader.getString(cursor, "comment_comment_document__comment_id")!!,
            documentId = CursorReader.getString(cursor, "comment_comment_document__document_id")!!,
            position = CursorReader.getNumber(cursor, "comment_comment_document__position")?.toInt(),
            type = CursorReader.getAttachmentType(cursor, "comment_comment_document__type")!!
        )
    }

    fun writeCommentDocument(item: CommentAttachment): ContentValues {
        return ContentValues().apply {
            put("comment_comment_document__comment_id", item.commentId)
            put("comment_comment_document__document_id", item.documentId)
            put("comment_comment_document__position", item.position)
            putEnumValue("comment_comment_document__type", item.type)
        }
    }
}
