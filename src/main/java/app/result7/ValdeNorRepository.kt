/*
 * Loads feed pages from a remote block-list source into local stores and exposes the local feed as
 * a flow. loadValdeNor fetches one page. On success it writes the blocks, images and feed bindings
 * inside one runInTransaction call, first clearing the feed when no cursor is given. fetch adapts
 * that Result to the FeedFetchResult used by the feed store. flow reads only local state, so
 * changes appear once the writes land.
 */
package app.result7

import app.core.AppContainer
import app.blocklist.FeedView
import app.error.ErrorItem
import app.feeddata.FeedFetchResult
import app.feeddata.FeedUseCase
import app.error.RequestContext
import app.error.Session
import app.content13.ContentItem
import app.highlight.ImageLocalDataSource
import app.image2.ImageData
import blocklist.BlockListRepository
import blocklist.BlockListRepositoryImpl
import blocklist.BlockListResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class ValdeNorRepository(
    private val valdeNorLocalDataSource: FeedView,
    private val blockLocalDataSource: app.sync.BlockLocalDataSource,
    private val valdeNorRemoteDataSource: BlockListRepository,
    private val imageLocalDataSource: ImageLocalDataSource,
) : FeedUseCase {
    val stateFlow: Flow<List<ContentItem>>
        get() = valdeNorLocalDataSource.state

    suspend fun cacheImageSizes(
        imagesByContent: Map<app.content13.ContentItem, List<ImageData>>,
    ) {
        // The store writes run on the IO dispatcher, and every addImage call goes through a single
        // runInTransaction.
        withContext(Dispatchers.IO) {
            imageLocalDataSource.runInTransaction {
                imagesByContent.forEach { (localItem, images) ->
                    val valid = images.filter { it.width != null && it.height != null }
                    // Only images with both dimensions reach addImage, so the !! below cannot
                    // throw. For example, images sized 100x50 and null x 50 store one entry.
                    valid.forEach { image ->
                        imageLocalDataSource.addImage(
                            localItem,
                            image.url,
                            image.width!!,
                            image.height!!,
                        )
                    }
                }
            }
        }
    }

    suspend fun loadValdeNor(
        session: Session,
        requestContext: RequestContext,
        cursor: String? = null
    ): Result {
        // The remote fetch and the local writes both run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val result = valdeNorRemoteDataSource
                .fetchBlockList(session, requestContext, cursor)
            // On an error the local stores are left untouched, so the existing feed stays in
            // place.
            when (result) {
                is BlockListResult.Error ->
                    return@withContext Result.Error(
                        ErrorItem(
                            errorCode = result.errorCode,
                            errorMessage = result.errorMsg,
                            errorInfo = result.errorInfo,
                        )
                    )

                is BlockListResult.Success -> {
                    valdeNorLocalDataSource.runInTransaction {
                        // A null cursor marks the first page, so the feed is refreshed before the
                        // new items are bound. Later pages append to it.
                        if (cursor == null) {
                            valdeNorLocalDataSource.refresh()
                        }
                        // Blocks and images are written before bindItems, and all three get the
                        // same page items.
                        blockLocalDataSource.writeBlocks(result.items)
                        imageLocalDataSource.saveImages(result.items)
                        valdeNorLocalDataSource.bindItems(result.items)
                    }
                    // The cursor passed back is the one from the remote result, and callers pass
                    // it in to load the next page.
                    Result.Success(cursor = result.cursor, hasMore = result.hasMore)
                }

                is BlockListResult.Empty -> {
                    // An empty first page still clears the feed, but this happens outside any
                    // transaction and writes nothing.
                    if (cursor == null) {
                        valdeNorLocalDataSource.refresh()
                    }
                    Result.Empty
                }
            }
        }
    }

    /**
     * The feed store's source: the personal feed is one list per organization, so the instance ids
     * are not sent.
     */
    override suspend fun fetch(
        session: Session,
        requestContext: RequestContext,
        ids: List<*>,
        cursor: String?,
    ): FeedFetchResult = when (val result = loadValdeNor(session, requestContext, cursor)) {
        is Result.Success -> FeedFetchResult.Success(result.cursor, result.hasMore)
        is Result.Empty -> FeedFetchResult.Empty
        is Result.Error -> FeedFetchResult.Failure(result.error)
    }

    /**
     * The flow comes from the local data source rather than the network.
     */
    override fun flow(): Flow<List<ContentItem>> = stateFlow

    /**
     * The Post-keyed map is passed on as a ContentItem-keyed map, and the call only caches image
     * sizes.
     */
    override suspend fun updateReactions(imageSizes: Map<ContentItem.Post, List<ImageData>>) =
        cacheImageSizes(imageSizes.toMap())

    /**
     * Builds all four dependencies from the container, and three of them share its localStore.
     */
    constructor(coreToolbox: AppContainer) : this(
        valdeNorLocalDataSource = app.blocklist.BlockListRepository(coreToolbox.localStore),
        blockLocalDataSource = app.sync.ContentWriter(coreToolbox.localStore),
        valdeNorRemoteDataSource = BlockListRepositoryImpl(
            coreToolbox.session,
            coreToolbox.settingsStore,
            coreToolbox.languageProvider,
        ),
        imageLocalDataSource = app.highlight.ImageCache(coreToolbox.localStore),
    )
}
