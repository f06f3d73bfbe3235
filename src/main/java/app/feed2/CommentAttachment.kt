package app.feed2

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
