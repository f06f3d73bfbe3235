/*
 * Specializes CommentSyncUseCase for comments on a content item. It nests the query cursor into
 * sections by content, then by comment, then by comment document. It appends the content columns
 * it reads to the base column list, and it takes the content's mark-relevant flag as the ownership
 * answer.
 */
package app.comment2

import android.database.Cursor
import app.account2.OwnerLocalDataSource
import app.comment.store.LocalDataStore
import app.db.SectionedCursor
import app.db.readBooleanOr
import app.markdown.MarkdownRenderer
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper

class ContentCommentsLoader(
    ownerLocalDataSource: OwnerLocalDataSource,
    commentableItemRepository: LocalDataStore,
    markdown: MarkdownRenderer,
    documentUrlBuilder: TextFormatter,
    mediaUrlBuilder: TextTransform,
    videoThumbnailUrlBuilder: StringMapper,
    request: CommentSyncUseCase.RequestValues
) : CommentSyncUseCase(
    ownerLocalDataSource,
    commentableItemRepository,
    markdown,
    documentUrlBuilder,
    mediaUrlBuilder,
    videoThumbnailUrlBuilder,
    request
) {
    /**
     * Indices are looked up once on the outer cursor; getColumnIndex gives -1 for an absent
     * column.
     */
    override fun wrapCursor(cursor: Cursor): SectionedCursor {

        val contentIndex = cursor.getColumnIndex("content_id")
        val commentIndex = cursor.getColumnIndex("comment_id")
        val commentDocIndex = cursor.getColumnIndex("comment_document_id")

        // Rows are grouped by content, then by comment, then by comment document
        return object : SectionedCursor(cursor, contentIndex) {

            // The outer object is used only for this call: the final sectionCursor() hands back
            // the comment-level cursor, whose own sections are the document rows that
            // CommentSync.fromCursor reads.
            override fun sectionCursor(): Cursor {
                val base = super.sectionCursor()
                return object : SectionedCursor(base, commentIndex) {
                    override fun sectionCursor(): Cursor {
                        return SectionedCursor(super.sectionCursor(), commentDocIndex)
                    }
                }
            }
        }.sectionCursor() as SectionedCursor
    }

    override fun getColumnNames(): Array<String> =
        CommentSyncUseCase.baseColumnNames().toMutableList().apply {
            // Needed by isOwnedBy, which reads this column.
            add("content_can_mark_relevant")
            add("content_id")
        }.toTypedArray()

    /**
     * Reads the flag from the first row, which defaults to false when it can't be read. It then
     * restores the caller's position so that an iteration in progress continues where it was.
     */
    override fun isOwnedBy(cursor: Cursor, itemId: String): Boolean {
        val position = cursor.position
        cursor.moveToFirst()

        val canMarkRelevant = cursor.readBooleanOr("content_can_mark_relevant", false)

        cursor.moveToPosition(position)
        return canMarkRelevant
    }

}
