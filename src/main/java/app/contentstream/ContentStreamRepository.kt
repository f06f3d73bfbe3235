/*
 * Moves stream content from a remote source into local storage, and exposes the local copy of a
 * stream for observation. setContentRead and fetchStreamPage both run on Dispatchers.IO. Each
 * calls the remote source, writes successful results inside runInTransaction, and maps the remote
 * result to ContentResult or StreamFetchResult. Paging is cursor-based: a call with no cursor
 * clears the stream's stored pages before saving. The cursor that comes back is what the next call
 * passes in.
 */
package app.contentstream

import app.content13.ContentItem
import app.core.AppContainer
import app.error.ErrorItem
import app.highlight.ImageCache
import app.highlight.ImageLocalDataSource
import app.result5.ContentStreamRemoteDataSource
import app.result5.NetworkStreamRepository
import app.result5.StreamResult2
import app.spotlight.StreamId
import app.stream3.ContentStreamLocalDataSource
import app.stream3.StreamStore
import app.sync.BlockLocalDataSource
import app.sync.ContentWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContentStreamRepository(
    private val contentStreamLocalDataSource: ContentStreamLocalDataSource,
    private val contentStreamRemoteDataSource: ContentStreamRemoteDataSource,
    private val blockLocalDataSource: BlockLocalDataSource,
    private val imageLocalDataSource: ImageLocalDataSource,
) {
    /**
     * Builds every source from one AppContainer; StreamStore, ContentWriter and ImageCache all
     * wrap the same localStore.
     */
    constructor(coreToolbox: AppContainer) : this(
        StreamStore(coreToolbox.localStore),
        NetworkStreamRepository(
            coreToolbox.session,
            coreToolbox.languageProvider,
            coreToolbox.userSettings,
        ),
        ContentWriter(coreToolbox.localStore),
        ImageCache(coreToolbox.localStore),
    )

    /**
     * Passes the raw string value of the id, while the page methods below pass the StreamId
     * itself.
     */
    fun observeStream(streamId: StreamId) =
        contentStreamLocalDataSource.observeStream(streamId = streamId.value)

    suspend fun setContentRead(
        contentId: String,
        read: Boolean,
    ): ContentResult {
        // Both the network call and the local writes run on the IO dispatcher, not the caller's.
        return withContext(Dispatchers.IO) {
            // The content id and read flag go to the remote source. Only a Success response writes
            // anything locally; Empty returns ContentResult.Empty with no write.
            when (val remote = contentStreamRemoteDataSource.getStream(contentId, read)) {
                is StreamResult2.Error -> {
                    ContentResult.Error(ErrorItem(remote.errorCode, remote.errorMsg, remote.errorInfo))
                }

                is StreamResult2.Success -> {
                    contentStreamLocalDataSource.runInTransaction {
                        contentStreamLocalDataSource.insertStream(remote.stream)
                    }
                    ContentResult.Success
                }

                is StreamResult2.Empty -> ContentResult.Empty
            }
        }
    }

    suspend fun fetchStreamPage(
        streamId: StreamId,
        cursor: String? = null,
        limit: Int = 5,
        isRefresh: Boolean = true
    ): StreamFetchResult {
        return withContext(Dispatchers.IO) {
            // Matches on app.result5.ContentResult, which is a different type from this package's
            // ContentResult of the same name.
            when (val remote = contentStreamRemoteDataSource.listContent(streamId.value, cursor, limit, isRefresh)) {
                is app.result5.ContentResult.Error -> {
                    StreamFetchResult.Error(ErrorItem(remote.errorCode, remote.errorMsg, remote.errorInfo))
                }

                is app.result5.ContentResult.Success -> {
                    // Items that are not ContentItem are dropped, so the block, image and page
                    // writes all receive the same filtered list.
                    val contents = remote.contentList.filterIsInstance<ContentItem>()
                    // A first page (no cursor) replaces the stored pages of the stream.
                    contentStreamLocalDataSource.runInTransaction {
                        // Deleting before the writes keeps the new page from being wiped. With a
                        // null cursor, the old pages go and only this page remains; with a cursor,
                        // pages accumulate.
                        if (cursor == null) {
                            contentStreamLocalDataSource.deleteStreamPages(streamId)
                        }
                        blockLocalDataSource.writeBlocks(contents)
                        imageLocalDataSource.saveImages(contents)
                        contentStreamLocalDataSource.savePages(streamId, contents)
                    }
                    // Returning the remote cursor and hasMore lets a caller ask for the next page
                    // by passing that cursor back.
                    StreamFetchResult.Success(remote.cursor, remote.hasMore)
                }

                is app.result5.ContentResult.Empty -> {
                    // An empty first page still clears the stored pages, so a refresh that returns
                    // nothing leaves the stream empty locally.
                    if (cursor == null) {
                        contentStreamLocalDataSource.deleteStreamPages(streamId)
                    }
                    StreamFetchResult.Empty
                }
            }
        }
    }
}
