/*
 * Holds one comment row read from the local database, with its sync state and attachments, and
 * turns it into the UI model. cursorMapper yields a BatchOperation that sends each cursor row
 * through fromCursor. fromCursor reads the comment, its sync insert state, its update mask and its
 * parent status. When the cursor is a SectionedCursor, it also reads the attachment rows of the
 * current section and splits them into files and images. toUiModel then builds a CommentItem from
 * these values plus the relevance flag set through setRelevant, and hands it the markdown
 * renderer.
 */
package app.comment2

import android.database.Cursor
import comment.CommentItem
import comment.SyncUpdateCommentMask
import app.content.mapping.cursorToComment
import app.content.mapping.readCommentDocument
import app.content8.toDocumentModel
import app.db.CursorReader
import app.db.CursorReader2
import app.db.SectionedCursor
import app.db.readStatus
import app.filter.CursorFilter
import functional.BatchOperation
import app.documents3.LocalizedDocument
import app.feed2.CommentAttachment
import app.markdown.MarkdownRenderer
import app.media2.toLocalizedLink
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiStatus

data class CommentSync(
    val apiComment: ApiComment,
    private val canBeMarkedAsRelevant: Boolean,
    private val files: List<LocalizedDocument.FileDocument>,
    private val images: List<LocalizedDocument.FileDocument>,
    private val parentStatus: ApiStatus?,
    private val syncInsertState: Int,
    private val syncUpdateMask: Int
) {


    companion object {

        private fun fromCursor(
            canBeMarkedAsRelevant: Boolean,
            mediaUrlBuilder: TextTransform,
            cursor: Cursor
        ): CommentSync {

            val handledComment = cursor.cursorToComment()

            // A missing or null sync column reads as 0, the default passed here.
            val syncInsertState =
                CursorReader.getInt(cursor, "comment_sync_insert_state", 0)
            val syncUpdateMask =
                CursorReader.getInt(cursor, "comment_sync_update_mask", 0)

            val status =
                cursor.readStatus("comment_parent_status")

            val files: List<LocalizedDocument.FileDocument>
            val images: List<LocalizedDocument.FileDocument>

            // Only a sectioned cursor carries per-comment attachment rows, so comments read from a
            // plain cursor have no files or images.
            if (cursor is SectionedCursor) {

                val sectionCursor = cursor.sectionCursor()

                val documentIdIndex = sectionCursor.getColumnIndex("comment_document_id")
                val documentIndex = sectionCursor.getColumnIndex("comment_comment_document__type")

                // Keeps section rows that have a document id and whose type column equals
                // CommentAttachment.FILE. The cast expects each converted row to be a
                // FileDocument.
                files = CursorReader2.of(sectionCursor)
                    .where(
                        documentIdIndex,
                        CursorFilter.NOT_NULL
                    )
                    .where(
                        documentIndex,
                        CommentAttachment.FILE
                    )
                    .mapRows { toFileDocument(it) }.map {
                        it?.toDocumentModel(mediaUrlBuilder) as LocalizedDocument.FileDocument
                    }

                // Same filter with CommentAttachment.IMAGE. Images are also held as FileDocument.
                images = CursorReader2.of(sectionCursor)
                    .where(
                        documentIdIndex,
                        CursorFilter.NOT_NULL
                    )
                    .where(
                        documentIndex,
                        CommentAttachment.IMAGE
                    )
                    .mapRows { toImageDocument(it) }.map {
                        it?.toDocumentModel(mediaUrlBuilder) as LocalizedDocument.FileDocument
                    }

                // Closed only after both passes, since files and images are both read from this
                // one sub-cursor.
                sectionCursor.close()

            } else {
                files = emptyList()
                images = emptyList()
            }

            return CommentSync(
                handledComment,
                canBeMarkedAsRelevant,
                files,
                images,
                status,
                syncInsertState,
                syncUpdateMask
            )
        }

        /**
         * Both readers call readCommentDocument in the same way; the file or image split comes
         * from the type filter, not from these functions.
         */
        private fun toFileDocument(cursor: Cursor): ApiLocalizedDocument? =
            cursor.readCommentDocument()

        private fun toImageDocument(cursor: Cursor): ApiLocalizedDocument? =
            cursor.readCommentDocument()


        /**
         * The flag and URL builder are captured once and applied to every row the batch operation
         * maps.
         */
        fun cursorMapper(
            canBeMarkedAsRelevant: Boolean,
            mediaUrlBuilder: TextTransform
        ): BatchOperation<Cursor, CommentSync> {
            return BatchOperation { cursor -> fromCursor(canBeMarkedAsRelevant, mediaUrlBuilder, cursor) }
        }
    }

    /**
     * Declared in the body, not the constructor, so it takes no part in the data class equals,
     * hashCode or copy.
     */
    private var relevant: Boolean = false

    fun setRelevant(relevant: Boolean) {
        this.relevant = relevant
    }

    /**
     * Links are converted only when apiComment.links is non-null, otherwise the item gets null.
     * The raw mask is wrapped in SyncUpdateCommentMask.
     */
    fun toUiModel(
        markdown: MarkdownRenderer,
        documentUrlBuilder: TextFormatter,
        videoThumbnailUrlBuilder: StringMapper
    ): CommentItem =
        CommentItem(
            apiComment,
            canBeMarkedAsRelevant,
            files,
            images,
            apiComment.links?.toLocalizedLink(
                documentUrlBuilder, videoThumbnailUrlBuilder
            ),
            relevant,
            parentStatus,
            syncInsertState,
            SyncUpdateCommentMask(syncUpdateMask)
        ).also {
            it.initRenderer(markdown)
        }

}
