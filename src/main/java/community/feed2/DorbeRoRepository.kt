/*
 * Loads a paged content feed from a remote sender into local storage and exposes the stored items
 * as an observable stream. loadFeed sends one request and maps its result to a FeedResult. A null
 * cursor marks the first page: any success or empty result first removes the stored items, while
 * later pages are added to them. persistImages stores image dimensions for each content item in
 * its own transaction. Both suspend functions do their work on the Default dispatcher.
 */
package community.feed2

import app.content13.ContentItem
import app.core.AppContainer
import app.error.ErrorItem
import app.error.RequestContext
import app.error.Session
import app.highlight.ImageCache
import app.highlight.ImageLocalDataSource
import app.image2.ImageData
import app.result.BlockListRemoteSource
import app.result.FetchResult
import app.result.RequestSender
import database.ContentDatabaseWriter
import database.DorbeRoLocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DorbeRoRepository(
    private val dorbeRoLocalDataSource: DorbeRoLocalDataSource,
    private val dorbeRoRemoteDataSource: RequestSender,
    private val imageLocalDataSource: ImageLocalDataSource
) {
    /**
     * Builds the writer, the remote source and the image cache from the shared container, while
     * the primary constructor takes any implementations.
     */
    constructor(coreToolbox: AppContainer) : this(
        ContentDatabaseWriter(coreToolbox.localStore),
        BlockListRemoteSource(coreToolbox.session, coreToolbox.settingsStore, coreToolbox.languageProvider),
        ImageCache(coreToolbox.localStore)
    )

    // region Data Access

    fun observeFeed() = dorbeRoLocalDataSource.observeItems()

    suspend fun persistImages(images: Map<ContentItem, List<ImageData>>) {
        return withContext(Dispatchers.Default) {
            imageLocalDataSource.runInTransaction {
                images.forEach { (contentItem, images) ->
                    // Only images with known dimensions are stored
                    images.filter { it.width != null && it.height != null }.forEach {
                        // The non-null assertions hold because the filter above drops images that
                        // lack a width or height.
                        imageLocalDataSource.showPrompt(contentItem, it.url, it.width!!, it.height!!)
                    }
                }
            }
        }
    }

    // endregion

    // region Network

    suspend fun loadFeed(session: Session, requestContext: RequestContext, network: List<BlockWebService>, cursor: String? = null): FeedResult {
        return withContext(Dispatchers.Default) {
            return@withContext when (val result = dorbeRoRemoteDataSource.send(
                session = session,
                requestContext = requestContext,
                network = network,
                cursor = cursor
            )) {
                is FetchResult.ErrorResult -> {
                    // An error leaves the stored feed untouched, so observers keep the previous
                    // items.
                    FeedResult.Error(ErrorItem(result.errorCode, result.errorMsg, result.errorInfo))
                }
                is FetchResult.SuccessResult -> {
                    // The delete and the three writes of the page run inside one transaction
                    // block.
                    dorbeRoLocalDataSource.runInTransaction {
                        // A missing cursor means the first page: the stored feed is replaced
                        if (cursor == null) {
                            dorbeRoLocalDataSource.deleteAll()
                        }

                        dorbeRoLocalDataSource.saveBlocks(result.items)
                        imageLocalDataSource.submitItems(result.items)
                        dorbeRoLocalDataSource.insertBlocks(result.items)
                    }

                    // The returned cursor is passed to the next call to fetch the following page.
                    FeedResult.Success(result.cursor, result.hasMore)
                }
                is FetchResult.Empty -> {
                    // Unlike the success branch, this delete runs outside a transaction. An empty
                    // later page leaves the stored items as they are.
                    if (cursor == null) {
                        dorbeRoLocalDataSource.deleteAll()
                    }

                    FeedResult.Empty
                }
            }
        }
    }

    // endregion
}
