/*
 * Content-specific comment list. Every reload builds a fresh ContentCommentsLoader for itemId and
 * runs it on databaseTaskHandler. Results come back through the shared responseCallback inherited
 * from the base class.
 */
package app.comment2

import app.account2.OwnerLocalDataSource
import app.comment.store.LocalDataStore
import app.markdown.MarkdownRenderer
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import usecase.DatabaseTaskHandler

class ContentCommentsViewModel(
    databaseTaskHandler: DatabaseTaskHandler,
    ownerLocalDataSource: OwnerLocalDataSource,
    commentableItemRepository: LocalDataStore,
    markdown: MarkdownRenderer,
    documentUrlBuilder: TextFormatter,
    mediaUrlBuilder: TextTransform,
    videoThumbnailUrlBuilder: StringMapper,
    itemId: String
) : CommentListViewModel(
    databaseTaskHandler,
    ownerLocalDataSource,
    commentableItemRepository,
    markdown,
    documentUrlBuilder,
    mediaUrlBuilder,
    videoThumbnailUrlBuilder,
    itemId
) {
    override fun reload() {
        // A new request and use case per reload, so each store change starts its own independent
        // load.
        val requestValues = CommentSyncUseCase.RequestValues(itemId)
        val usecase = ContentCommentsLoader(
            ownerDataSource,
            commentableItemRepository,
            markdown,
            documentUrlBuilder, mediaUrlBuilder,
            videoThumbnailUrlBuilder,
            requestValues
        )

        databaseTaskHandler.execute(usecase, responseCallback)
    }
}
