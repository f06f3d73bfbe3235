/*
 * Loads the stored comments of one item, groups each reply with its parent, orders the groups and
 * returns them as two lists of UI models. executeUseCase first checks that an owner exists, then
 * loadComments queries itemRepository with the subclass's column list, maps the rows through
 * CommentSync and splits the groups by whether any member is marked as relevant. Subclasses supply
 * the cursor wrapper, the columns and the ownership test, and COLUMN_NAMES gives them a base
 * column set.
 */
package app.comment2

import android.database.Cursor
import app.account2.OwnerLocalDataSource
import comment.Comments
import app.db.CursorReader2
import app.filter.CursorFilter
import app.db.SectionedCursor
import app.util3.ErrorMessage
import com.google.common.collect.ComparisonChain
import app.markdown.MarkdownRenderer
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import app.comment.store.LocalDataStore
import usecase.Cancellable
import usecase.UseCase

abstract class CommentSyncUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val itemRepository: LocalDataStore,
    private val markdown: MarkdownRenderer,
    private val documentUrlBuilder: TextFormatter,
    private val mediaUrlBuilder: TextTransform,
    private val videoThumbnailUrlBuilder: StringMapper,
    request: RequestValues,
) : UseCase<CommentSyncUseCase.RequestValues, CommentSyncUseCase.ResponseValue>(request) {

    data class RequestValues(
        val itemId: String,
    ) : UseCase.RequestValues

    data class ResponseValue(
        val comments: Comments?,
    ) : Cancellable.ResponseValue

    companion object {

        /**
         * Column order is shared by every query built from baseColumnNames, so reorder with care.
         */
        private val COLUMN_NAMES = arrayOf(
            "comment_id",
            "comment_author_id",
            "comment_author_customer_id",
            "comment_author_email",
            "comment_author_first_name",
            "comment_author_full_name",
            "comment_author_lang",
            "comment_author_last_name",
            "comment_content_id",
            "comment_can_edit",
            "comment_can_hide",
            "comment_created_at",
            "comment_instance_id",
            "comment_is_liked",
            "comment_likes_count",
            "comment_links",
            "comment_mentions",
            "comment_mentions_details",
            "comment_marked_as_relevant",
            "comment_parent_id",
            "comment_parent_status",
            "comment_replies_count",
            "comment_sync_insert_state",
            "comment_sync_update_mask",
            "comment_status",
            "comment_text",
            "comment_updated_at",
            "comment_version",
            "comment_comment_document__type",
            "comment_document_id",
            "comment_document_description",
            "comment_document_instance_id",
            "comment_document_files",
            "comment_document_name",
            "comment_document_provider",
        )

        /**
         * This returns the shared array itself, so a caller that writes into it changes the
         * columns for every later query.
         */
        fun baseColumnNames(): Array<String> {
            return COLUMN_NAMES
        }
    }

    /**
     * Keeps groups with at least one relevant comment. hasLocalFilter is its exact complement, so
     * each group lands in exactly one of the two output lists.
     */
    private val hasPendingFilter: (List<CommentSync>) -> Boolean = { commentSyncList ->
        commentSyncList.any { it.apiComment.isMarkedAsRelevant }
    }

    /**
     * Marks the final entry of each ordered group with setRelevant(true) and returns the same
     * list. Groups are only created by getOrPut with an entry added, so none is empty.
     */
    private val lastFilter: (List<CommentSync>) -> List<CommentSync> = { commentSyncList ->
        commentSyncList[commentSyncList.size - 1].setRelevant(true)
        commentSyncList
    }

    private val hasLocalFilter: (List<CommentSync>) -> Boolean = { commentSyncList ->
        commentSyncList.none { it.apiComment.isMarkedAsRelevant }
    }

    /**
     * Orders groups by their head entry: relevant heads come first, then newer createdAt before
     * older. Example: two heads that are not relevant, created at 10 and 20, sort as 20 then 10.
     */
    private val sortComparator: (List<CommentSync>, List<CommentSync>) -> Int = { o1, o2 ->
        val first = o1[0].apiComment
        val second = o2[0].apiComment

        var chain = ComparisonChain.start()
        chain = chain.compareTrueFirst(first.isMarkedAsRelevant, second.isMarkedAsRelevant)
        chain = chain.compare(second.createdAt, first.createdAt)
        chain.result()
    }

    // Puts the top-level comment first, then the replies by creation date.
    private val firstComparator: (List<CommentSync>) -> List<CommentSync> = { collection ->
        val secondComparator: (CommentSync, CommentSync) -> Int = { o1, o2 ->
            if (o1.apiComment.parentId.isNullOrBlank()) {
                -1
            } else if (o2.apiComment.parentId.isNullOrBlank()) {
                1
            } else {
                // Replies are compared by createdAt ascending, so a reply at 5 sorts before one at
                // 9.
                o1.apiComment.createdAt.compareTo(o2.apiComment.createdAt)
            }
        }
        collection.sortedWith(secondComparator)
    }

    protected abstract fun wrapCursor(cursor: Cursor): SectionedCursor

    protected abstract fun getColumnNames(): Array<String>

    /**
     * Called once per load, after the cursor has been moved to its first row. Its result is passed
     * to the mapper for every row.
     */
    protected abstract fun isOwnedBy(cursor: Cursor, itemId: String): Boolean

    override fun executeUseCase(requestValues: RequestValues) {
        // Only the presence of an owner is checked. Without one, an error is reported and no
        // success is sent.
        ownerLocalDataSource.getOwner() ?: run {
            notifyError(ErrorMessage.fromMessage("No owner available"))
            return
        }

        val comments: Comments? = loadComments(itemId = requestValues.itemId)

        notifySuccess(ResponseValue(comments))
    }

    /**
     * Returns null when the query yields no cursor and empty lists when the cursor has no rows.
     * use closes the cursor on every return path, including the returns inside the lambda.
     */
    private fun loadComments(itemId: String): Comments? {
        itemRepository
            .rawQuery(itemId, getColumnNames())
            ?.use { cursor ->
                if (!cursor.moveToFirst()) {
                    return Comments(emptyList(), emptyList())
                }

                val wrapCursor = wrapCursor(cursor)
                val commentIdPosition = wrapCursor.getColumnIndex("comment_id")
                val isCurrentUserTheOwner = isOwnedBy(wrapCursor, itemId)

                // Rows are filtered on the comment_id column before each one is mapped into a
                // CommentSync.
                val allComments = CursorReader2.of(wrapCursor)
                    .where(commentIdPosition, CursorFilter.NOT_NULL)
                    .mapRows(
                        CommentSync.cursorMapper(
                            isCurrentUserTheOwner,
                            mediaUrlBuilder,
                        )
                    )

                // Replies are grouped under their parent, top-level comments under their own id.
                val groupedMap = mutableMapOf<String?, MutableList<CommentSync>>()
                // A reply whose parent row was not loaded still forms its own group, with no
                // top-level entry at its head.
                allComments.forEach { comment ->
                    groupedMap.getOrPut(
                        if (comment.apiComment.parentId.isNullOrBlank()) {
                            comment.apiComment.resolvedId
                        } else {
                            comment.apiComment.parentId
                        }
                    ) { mutableListOf() }.add(comment)
                }
                val collection = groupedMap.values
                // Each list is built from a fresh sequence over the same groups. Within a group,
                // the top-level comment leads and the replies follow oldest first.
                val firstGroups = collection.asSequence()
                    .filter(hasPendingFilter)
                    .map(firstComparator)

                val first = firstGroups
                    .sortedWith(sortComparator)
                    .map(lastFilter)
                    .flatten()
                    .map { it.toUiModel(markdown, documentUrlBuilder, videoThumbnailUrlBuilder) }
                    .toList()

                val secondGroups = collection.asSequence()
                    .filter(hasLocalFilter)
                    .map(firstComparator)

                // Groups with no relevant comment get the same ordering and last-entry marking as
                // the first list.
                val second = secondGroups
                    .sortedWith(sortComparator)
                    .map(lastFilter)
                    .flatten()
                    .map { it.toUiModel(markdown, documentUrlBuilder, videoThumbnailUrlBuilder) }
                    .toList()

                return Comments(first, second)
            }
        return null
    }
}
