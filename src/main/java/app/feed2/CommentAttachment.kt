package app.feed2

import android.database.Cursor
import app.filter.CursorFilter
import functional.BatchOperation

/**
 * A document attached to a comment: a row of Comments_CommentDocuments (comment id, document id,
 * position in the comment's list and whether it was attached as a file or an image).
 */
data class CommentAttachment(
    val commentId: String,
    val documentId: String,
    val position: Int?,
    val type: AttachmentType
) {
    companion object {
        /** The attached document's id, as a stream step. */
        @JvmField
        val GET_DOCUMENT_ID = BatchOperation<CommentAttachment, String> { it.documentId }

        /** Passes the joined rows whose document was attached as a file. */
        @JvmField
        val FILE: CursorFilter = typeFilter(AttachmentType.FILE)

        /** Passes the joined rows whose document was attached as an image. */
        @JvmField
        val IMAGE: CursorFilter = typeFilter(AttachmentType.IMAGE)

        private fun typeFilter(type: AttachmentType) = object : CursorFilter() {
            override fun matches(cursor: Cursor?, columnIndex: Int): Boolean =
                cursor != null && !cursor.isNull(columnIndex) && cursor.getString(columnIndex) == type.toRaw()
        }
    }

    enum class AttachmentType(private val raw: String) {
        FILE("file"),
        IMAGE("image");

        /** The text stored in comment_comment_document__type. */
        fun toRaw(): String = raw

        companion object {
            @JvmStatic
            fun fromRaw(raw: String?): AttachmentType? = values().firstOrNull { it.raw == raw }
        }
    }
}
