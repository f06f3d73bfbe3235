/*
 * Fetches feed pages, pinned posts and space details from remote sources, writes the results into
 * local storage, and exposes local flows from which the UI reads the data. loadFeed and
 * fetchPostDetails first read the space from local storage and pick the community or space path by
 * its renderingType. If the space is not stored, they return Empty without any network request.
 * Successful results are written through the conversation and image sources inside a transaction.
 * The caller gets only a status (Success with cursor and hasMore, Empty, Error or Cancelled) and
 * reads the items back through observeFeed, observeSpace or observeSpaceByIdentifier.
 */
package app.feed5

import app.communities.data.ApiOutcome
import app.communities.data.ApiResult
import app.communities.data.PostRepository
import app.communities.data.RemotePostRepository
import app.community.request.PostListQuery
import app.conversation.ConversationActions
import app.conversation.SpaceSyncImpl
import app.content13.CommunityId
import app.content13.ContentItem
import app.content13.FeedItemType
import app.content13.FollowStatus
import app.content13.MembershipStatus
import app.content13.RenderingType
import app.content13.SiteId
import app.content13.Space
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.core.AppContainer
import app.error.ErrorItem
import app.error.RequestContext
import app.error.Session
import app.events5.EventsFetcher
import app.highlight.ImageCache
import app.highlight.ImageLocalDataSource
import app.image2.ImageData
import app.listing.kind.EventFilterParams
import app.listing.kind.ListingKind
import app.network.remote.ItemRepository
import app.network.remote.LoadResult
import app.network.remote.NavigationState
import app.network.remote.SpaceResult
import app.network.remote.SpacesNetworkDataSource
import app.pages.toNodeKind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Takes the four sources directly, so each can be supplied separately, while the secondary
 * constructor builds them all from one container.
 */
class FeedRepository(
    private val communitiesRemoteDataSource: PostRepository,
    private val spacesLocalDataSource: ConversationActions,
    private val spacesRemoteDataSource: ItemRepository,
    private val imageLocalDataSource: ImageLocalDataSource,
) {

    /**
     * Builds every source from the container. SpaceSyncImpl and ImageCache share the same
     * localStore, which lets their writes go through the transactions used below.
     */
    constructor(
        coreToolbox: AppContainer
    ) : this(
        RemotePostRepository(
            coreToolbox.session,
            coreToolbox.settingsStore,
            coreToolbox.userSettings,
            coreToolbox.languageProvider,
            EventsFetcher(coreToolbox.session)
        ),
        SpaceSyncImpl(
            coreToolbox.localStore
        ),
        SpacesNetworkDataSource(
            coreToolbox.session,
            coreToolbox.settingsStore,
            coreToolbox.languageProvider
        ),
        ImageCache(
            coreToolbox.localStore,
        )
    )

    // -- Internal feed page loading --

    private suspend fun submitCommunityPostInternal(
        g: RequestContext,
        j0: SpaceId,
        c: ListingKind,
        s: String?,
        b: EventFilterParams
    ): PageResult {
        // The community path serves only POST. Any other kind returns Empty with no request and no
        // local write, so updateLastAccess is not called either.
        if (c != ListingKind.POST) return PageResult.Empty

        // The raw id of the space is rewrapped as a CommunityId, so the community and the space
        // share the same id value.
        val f = CommunityId(j0.id)
        // The query takes the pinned flag, label and tags from the filter, and maps categories to
        // node-kind keys. Null categories stay null through the safe call, and the two false flags
        // are fixed.
        val d = PostListQuery(
            b.isPinned,
            false,
            false,
            b.label,
            b.categories?.map { it.toNodeKind().key },
            b.tags
        )
        // Error copies its code, message and info into an ErrorItem without touching local
        // storage. Empty and Success both write locally.
        return when (val o = communitiesRemoteDataSource.fetchFilteredPosts(g, f, d, s)) {
            is ApiOutcome.Error -> PageResult.Error(ErrorItem(o.errorCode, o.errorMsg, o.errorInfo))
            ApiOutcome.Empty -> { // empty page
                if (s == null) {
                    // updateLastAccess runs only when s is null, even when the page comes back
                    // empty.
                    spacesLocalDataSource.updateLastAccess(j0, c)
                }

                PageResult.Empty
            }

            is ApiOutcome.Success -> {
                // Running the writes in one transaction keeps messages, images and participants
                // for this page stored together.
                spacesLocalDataSource.runInTransaction {
                    notifyCommunityPostCreated(s, j0, c, o)
                }

                // Only the paging state is returned. The items themselves reach the UI through the
                // observeFeed flow.
                PageResult.Success(o.cursor, o.hasMore)
            }
        }
    }

    /**
     * Writes in a fixed order for one item list: last access first (only when s is null), then
     * messages, images and participants keyed by space and kind.
     */
    private fun notifyCommunityPostCreated(
        s: String?,
        j0: SpaceId,
        c: ListingKind,
        o: ApiOutcome.Success
    ) {

        if (s == null) spacesLocalDataSource.updateLastAccess(j0, c)

        spacesLocalDataSource.sendMessages(o.items)
        imageLocalDataSource.saveImages(o.items)
        spacesLocalDataSource.updateParticipants(j0, c, o.items)
    }

    private suspend fun submitSpacePostInternal(
        h: Session,
        g: RequestContext,
        j0: SpaceId,
        e0: SiteId,
        c: ListingKind,
        s: String?
    ): PageResult {
        // The when over ListingKind is exhaustive, so adding a kind fails to compile until it is
        // mapped here. FEED requests articles, events and posts together. POST_ALL and POST both
        // map to FeedItemType.POST.
        val a: LoadResult = when (c) {
            // FEED calls sync with all three item types and does not pass e0. The other kinds call
            // upsert with a single type.
            ListingKind.FEED -> spacesRemoteDataSource.sync(
                h, g, j0,
                listOf(FeedItemType.ARTICLE, FeedItemType.EVENT, FeedItemType.POST), s
            )

            ListingKind.POST_ALL, ListingKind.POST -> spacesRemoteDataSource.upsert(h, g, j0, e0, FeedItemType.POST, s)
            ListingKind.EVENT -> spacesRemoteDataSource.upsert(h, g, j0, e0, FeedItemType.EVENT, s)
            ListingKind.ARTICLE -> spacesRemoteDataSource.upsert(h, g, j0, e0, FeedItemType.ARTICLE, s)
        }

        // LoadResult.Empty is treated as an empty page, the same as ApiOutcome.Empty on the
        // community path.
        return when (a) {
            is LoadResult.Error -> PageResult.Error(ErrorItem(a.errorCode, a.errorMsg, a.errorInfo))
            is LoadResult.Empty -> {
                // empty page
                if (s == null) spacesLocalDataSource.updateLastAccess(j0, c)
                PageResult.Empty
            }

            is LoadResult.Success -> {
                // Same transaction pattern as the community path.
                spacesLocalDataSource.runInTransaction {
                    notifySpacePostCreated(s, j0, c, a)
                }

                PageResult.Success(a.cursor, a.hasMore)
            }
        }
    }

    /**
     * Does the same as notifyCommunityPostCreated, but for LoadResult.Success items.
     */
    private fun notifySpacePostCreated(
        s: String?,
        j0: SpaceId,
        c: ListingKind,
        a: LoadResult.Success
    ) {

        if (s == null) spacesLocalDataSource.updateLastAccess(j0, c)

        spacesLocalDataSource.sendMessages(a.items)
        imageLocalDataSource.saveImages(a.items)
        spacesLocalDataSource.updateParticipants(j0, c, a.items)
    }

    // -- Internal result handlers --

    private fun onCommunityResult(j0: SpaceId, result: ApiResult.Success) {

        // archiveConversation runs before the new items are written, then removeParticipants is
        // given the same items. The caller wraps this in a transaction.
        spacesLocalDataSource.archiveConversation(j0)

        spacesLocalDataSource.sendMessages(result.items)
        imageLocalDataSource.saveImages(result.items)
        spacesLocalDataSource.removeParticipants(j0, result.items)

    }

    /**
     * Does the same as onCommunityResult, but for a LoadResult.Success from the space path.
     */
    private fun onSpaceResult(j0: SpaceId, result: LoadResult.Success) {

        spacesLocalDataSource.archiveConversation(j0)

        spacesLocalDataSource.sendMessages(result.items)
        imageLocalDataSource.saveImages(result.items)
        spacesLocalDataSource.removeParticipants(j0, result.items)

    }

    // -- Wraps a space flow, re-copying each emitted space --

    private class MappedFlow(private val flow: Flow<Space?>) : Flow<Space?> {
        /**
         * Each collect subscribes to the upstream flow again, routing its values through a fresh
         * MappingCollector.
         */
        override suspend fun collect(collector: FlowCollector<Space?>) {
            flow.collect(MappingCollector(collector))
        }

        private class MappingCollector(private val collector: FlowCollector<Space?>) : FlowCollector<Space?> {
            override suspend fun emit(value: Space?) {
                // The copy keeps the same enabledServices, so each emission is a new Space with
                // equal values. A null emission passes through as null.
                val stripped = value?.copy(enabledServices = value.enabledServices)
                collector.emit(stripped)
            }
        }
    }

    /**
     * Runs on the Dispatchers.IO context inside a single transaction. Images with a null width or
     * height are skipped, so the non-null assertions below always hold.
     */
    suspend fun cacheMediaSizes(map: Map<ContentItem, List<ImageData>>): Unit = withContext(Dispatchers.IO) {
        // One transaction covers every item in the map, and an empty map writes nothing. For
        // example, an image with a width of 640 but a null height is dropped.
        imageLocalDataSource.runInTransaction {
            map.forEach { (item, images) ->
                images.filter { it.width != null && it.height != null }
                    .forEach { imageData ->
                        imageLocalDataSource.addImage(item, imageData.url, imageData.width!!, imageData.height!!)
                    }
            }
        }
    }

    /**
     * Passes the membership status straight to the local source, with no network call.
     */
    suspend fun updateSpaceMeta(spaceId: SpaceId, status: MembershipStatus) {
        spacesLocalDataSource.updateStatus(spaceId, status)
    }

    suspend fun removeSpaceMember(spaceId: SpaceId, followStatus: FollowStatus) {
        // Stores the follow status locally through updateSettings.
        spacesLocalDataSource.updateSettings(spaceId, followStatus)
    }

    /**
     * Wraps the local flow so that every collector receives copied Space values.
     */
    fun observeSpaceByIdentifier(identifier: SpaceLocator): Flow<Space?> = MappedFlow(
        spacesLocalDataSource.observeConversation(
            identifier
        )
    )

    /**
     * Returns the local flow for this space and kind, which the write paths above fill.
     */
    fun observeFeed(spaceId: SpaceId, feedType: ListingKind) = spacesLocalDataSource.loadMessages(
        spaceId,
        feedType
    )

    fun observeSpace(spaceId: SpaceId) = spacesLocalDataSource.observeMessages(spaceId)

    suspend fun refreshSpace(
        h: Session,
        g: RequestContext,
        identifier: SpaceLocator
    ): ItemResult {
        // Only the network fetch runs on the Dispatchers.IO context. On success the space is handed
        // to the local source, and the caller gets Empty and reads the result through the observe
        // flows.
        val fetched = withContext(Dispatchers.IO) { spacesRemoteDataSource.fetch(h, g, identifier) }
        // Error maps to ItemResult.Error, and nothing is written locally.
        return when (val result = fetched) {
            is SpaceResult.Error -> ItemResult.Error(ErrorItem(result.errorCode, result.errorMsg, result.errorInfo))

            is SpaceResult.Success -> {
                // The fetched space goes to handleEvent, and observeSpaceByIdentifier then shows
                // it.
                spacesLocalDataSource.handleEvent(result.space)
                ItemResult.Empty
            }
        }
    }

    suspend fun loadFeed(
        h: Session,
        g: RequestContext,
        spaceId: SpaceId,
        e0: SiteId,
        c: ListingKind,
        s: String?,
        b: EventFilterParams
    ): PageResult {
        // Takes only the first value of the local flow, on the IO context. A space missing from
        // storage yields Empty before any request.
        val space = withContext(Dispatchers.IO) {
            spacesLocalDataSource.observeConversation(SpaceLocator.ById(spaceId)).first()
        } ?: return PageResult.Empty

        // The when must cover both rendering types because its value is returned.
        return when (space.renderingType) {
            RenderingType.COMMUNITY -> submitCommunityPostInternal(g, spaceId, c, s, b)
            RenderingType.SPACE -> submitSpacePostInternal(h, g, spaceId, e0, c, s)
        }
    }

    suspend fun syncPinState(
        g: RequestContext,
        spaceId: SpaceId,
        siteId: SiteId
    ): SearchResult =
        withContext(Dispatchers.IO) {
            // Empty means there is nothing to navigate, so the space is only marked read.
            // Success stores the returned navigation and maps to Cancelled, not Success.
            when (val b = spacesRemoteDataSource.delete(g, spaceId, siteId)) {
                is NavigationState.Error -> SearchResult.Error(
                    ErrorItem(
                        b.errorCode,
                        b.errorMsg,
                        b.errorInfo
                    )
                )

                is NavigationState.Empty -> {
                    // Marks the space read, with nothing stored.
                    spacesLocalDataSource.markRead(spaceId)
                    SearchResult.Empty
                }

                is NavigationState.Success -> {
                    // Stores the returned navigation against the space through addParticipants.
                    spacesLocalDataSource.addParticipants(spaceId, b.navigation)
                    SearchResult.Cancelled
                }
            }
        }

    suspend fun fetchPostDetails(
        h: Session,
        g: RequestContext,
        e0: SiteId,
        j0: SpaceId,
        s: String? = null
    ): RefreshResult {
        // The same local lookup as in loadFeed. A missing space returns Empty with no request.
        val space = withContext(Dispatchers.IO) {
            spacesLocalDataSource.observeConversation(SpaceLocator.ById(j0)).first()
        } ?: return RefreshResult.Empty

        return when (space.renderingType) {
            RenderingType.COMMUNITY -> {
                // The id is rewrapped for the community request, as in
                // submitCommunityPostInternal.
                val f = CommunityId(j0.id)
                when (val result = communitiesRemoteDataSource.fetchPosts(g, f, s)) {
                    is ApiResult.Error -> RefreshResult.Error(
                        ErrorItem(
                            result.errorCode,
                            result.errorMsg,
                            result.errorInfo
                        )
                    )

                    ApiResult.Empty -> {
                        // An empty result still calls archiveConversation, the same first step as
                        // the Success path, but no new items are written.
                        spacesLocalDataSource.archiveConversation(j0)
                        RefreshResult.Empty
                    }

                    is ApiResult.Success -> {
                        // Archiving, then writing messages, images and participants, runs as one
                        // transaction.
                        spacesLocalDataSource.runInTransaction {
                            onCommunityResult(j0, result)
                        }
                        // Success maps to Cancelled rather than to a success value, and the data
                        // is read back through the local flows.
                        RefreshResult.Cancelled
                    }
                }
            }

            RenderingType.SPACE -> {
                val e = SpaceId(j0.id)
                // The SPACE path requests FeedItemType.POST_PINNED with the same id rewrapped as a
                // SpaceId.
                when (val result = spacesRemoteDataSource.upsert(h, g, e, e0, FeedItemType.POST_PINNED, s)) {
                    is LoadResult.Error -> RefreshResult.Error(
                        ErrorItem(
                            result.errorCode,
                            result.errorMsg,
                            result.errorInfo
                        )
                    )

                    is LoadResult.Empty -> {
                        // Local writes on this path use j0, not e.
                        spacesLocalDataSource.archiveConversation(j0)
                        RefreshResult.Empty
                    }

                    is LoadResult.Success -> {
                        spacesLocalDataSource.runInTransaction {
                            onSpaceResult(j0, result)
                        }

                        // Returns Cancelled, as the community branch does.
                        RefreshResult.Cancelled
                    }
                }
            }
        }
    }
}
