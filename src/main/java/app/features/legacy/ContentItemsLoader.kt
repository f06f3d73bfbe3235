/*
 * Tracks the load state of each inner block of one content and exposes the blocks, paired with
 * that state, as LiveData. Each emission of the repository's block stream starts a load per block
 * and then posts the blocks mapped through toItem. Every loader marks its block LOADING in a
 * shared SparseArray and hands the repository a callback. That callback later stores DATA, EMPTY
 * or ERROR and remaps the list through refreshItems. Successful loads stamp refreshResolver so
 * later emissions skip blocks that are not yet due, EMPTY blocks are dropped before observers see
 * them, and retryErrors forces a reload of every ERROR block.
 */
package app.features.legacy

import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.content.model.ContentBlock
import app.content.model.ContentSelection
import app.content.model.ListQuery
import app.content.model.StatefulWidget
import app.content.model.StatefulWidget.WidgetState
import app.content9.ContentListResponseValue
import app.content9.ContentListTask
import app.content9.ContentRepository
import app.content9.FetchContentItemsUseCase
import app.content9.FetchGalleryWidgetUseCase
import app.content9.FetchIframeWidgetUseCase
import app.content9.FilteredContentListTask
import app.content9.GetVideoWidgetUseCase
import app.content9.MandatoryReadWidgetUseCase
import app.content9.PlayWidgetUseCase
import app.content9.UserListResponseValue
import app.feature3.SocialSharingRepository
import app.helpers.LanguageProvider
import app.links.TimeProvider
import app.sync2.RefreshResolver
import app.time.Timestamp
import usecase.Cancellable
import usecase.UseCase
import java.util.Objects

/**
 * Encapsulates the logic to load the items of a content.
 *
 * This is needed to load the inner elements (collections, links, images, videos, etc) of a
 * content during its loading.
 */
class ContentItemsLoader constructor(
    private val contentId: String,
    private val contentUseCase: ContentRepository,
    private val languageProvider: LanguageProvider,
    private val refreshResolver: RefreshResolver,
    private val timeProvider: TimeProvider,
    private val userUseCase: SocialSharingRepository
) {

    /**
     * Holds every block with its state, including EMPTY ones; refreshItems and retryErrors read
     * this unfiltered list rather than the exposed one.
     */
    private val itemsData = MutableLiveData<List<StatefulWidget>>()

    /**
     * Merges two sources: new block lists from the repository trigger loads, and every change to
     * itemsData is re-emitted without EMPTY widgets.
     */
    private val itemsMediator = MediatorLiveData<List<StatefulWidget>>().apply {
        // The emitted list is asserted non-null, so a null emission from the stream throws here.
        addSource<List<ContentBlock>>(contentUseCase.getStreamLiveData(contentId)) { sections ->
            setItems(sections!!)
        }

        // A null value in itemsData is passed on as null rather than as an empty list.
        addSource<List<StatefulWidget>>(itemsData) { items ->
            value = items?.filter { it.state != WidgetState.EMPTY }
        }
    }

    /**
     * Exposes the content items as a live data.
     */
    val items: LiveData<List<StatefulWidget>>
        get() = itemsMediator

    /**
     * Load state per block, keyed by keyFor's hash; it is written by load, the load helpers and
     * every callback, read by toItem, and never cleared, so states survive across stream
     * emissions.
     */
    private val states = SparseArray<WidgetState>()

    /**
     * Loads run before the mapping so that any LOADING or EMPTY state they record is already in
     * states when toItem reads it. postValue delivers asynchronously, so the new list may reach
     * itemsData after a callback has already called refreshItems.
     */
    private fun setItems(items: List<ContentBlock>) {
        // Start loading items.
        items.forEach { item -> load(item) }

        // Map items on their immediate state.
        itemsData.postValue(items.map<ContentBlock, StatefulWidget>(this::toItem))
    }

    /**
     * forceLoad bypasses only the refresh check; a block already LOADING is never requested twice.
     */
    private fun load(block: ContentBlock, forceLoad: Boolean = false) {
        val blockId = keyFor(block)

        // Null means this block key has never been seen by this loader.
        val blockState = states.get(blockId)
        // Skips the request when one is already in flight, or when refreshResolver reports the
        // block as not due for refresh (isFreshById is true once it is due) and no reload is forced.
        if (blockState == WidgetState.LOADING || !forceLoad && !refreshResolver.isFreshById(blockId)) {
            // No need to preload the block.
            if (blockState == null) {
                // Seeds a first state from the block's own content when no request is made; an
                // existing state such as ERROR or DATA is kept as it was.
                states.put(blockId, if (block.isEmpty(languageProvider)) WidgetState.EMPTY else WidgetState.DATA)
            }

            return
        }

        // Each branch calls a helper that sets the state and starts the matching repository
        // request; LinkList records nothing here, so toItem falls back to the block's own
        // emptiness for it.
        when (block) {
            is ContentBlock.ContentList -> when (val mode = block.mode) {
                is ContentSelection.Pick -> {
                    // Pick selections fetch explicitly chosen contents.
                    loadCollection(
                        block.id,
                        blockId,
                        mode
                    )
                }
                is ContentSelection.Query -> {
                    // Query selections fetch a filtered feed.
                    loadFeed(
                        block.id,
                        blockId,
                        mode
                    )
                }
            }
            is ContentBlock.FileList -> {
                // Each helper receives the owning contentId, the block's own id and the hashed
                // key, which the callback later uses to store the result.
                loadItem(
                    contentId,
                    block.id,
                    blockId
                )
            }
            is ContentBlock.ImageGallery -> {
                // Gallery requests are capped by FETCH_GALLERY_LIMIT, not by PAGE_SIZE.
                loadGallery(
                    contentId,
                    block.id,
                    blockId
                )
            }
            is ContentBlock.LinkList -> {
                // No need to load links.
            }
            is ContentBlock.UserList -> when (val mode = block.listMode) {
                is ListQuery.PickUsers -> {
                    // Picked users go through sendContentToUsers.
                    loadUserCollection(
                        block.id,
                        blockId,
                        mode
                    )
                }
                is ListQuery.FeedQuery -> {
                    // Feed queries go through sendContentToFeeds.
                    loadUserFeed(
                        block.id,
                        blockId,
                        mode
                    )
                }
            }
            is ContentBlock.Video -> {
                // Video blocks are requested through loadContentWidgets.
                loadVideo(
                    contentId,
                    block.id,
                    blockId
                )
            }
            is ContentBlock.MandatoryRead -> {
                // Mandatory-read blocks are requested through loadStreamPage.
                loadMandatoryRead(
                    contentId,
                    block.id,
                    blockId
                )
            }
            is ContentBlock.Iframe -> {
                // The URL is resolved for the current language; a null result makes loadIframe
                // mark the block EMPTY without a request.
                loadIframe(
                    contentId,
                    block.id,
                    blockId,
                    block.url?.resolve(languageProvider)
                )
            }
            is ContentBlock.Play -> {
                // A null videoId is handled inside loadTrending the same way.
                loadTrending(
                    contentId,
                    block.id,
                    blockId,
                    block.videoId
                )
            }
        }
    }

    /**
     * Requests a filtered content list for a Query block and reports through the collection
     * callback.
     */
    private fun loadFeed(
        sectionId: String,
        blockId: Int,
        args: ContentSelection.Query
    ) {
        // Caps the requested count at PAGE_SIZE: maxNumber 12 gives 5, 3 gives 3, and null gives
        // 5.
        val maxNumber = args.maxNumber?.let { Math.min(PAGE_SIZE, it) } ?: PAGE_SIZE

        // Update state.
        states.put(blockId, WidgetState.LOADING)

        // The two null arguments are passed as given; the result is judged only by whether
        // contents is non-empty.
        contentUseCase.loadFilteredContentList(
            FilteredContentListTask.FilteredContentListTaskArgs(
                contentId,
                sectionId,
                args.customContentTypeIds,
                args.instanceIds,
                args.isFeaturedOnly,
                args.isOnlyFeatureFeeds,
                maxNumber,
                args.metadataIds,
                null,
                null,
                args.sortOrder,
                args.tagIds
            ),
            createCollectionCallback(blockId)
        )
    }

    /**
     * Requests users for a FeedQuery block, capped the same way as loadFeed.
     */
    private fun loadUserFeed(
        sectionId: String,
        blockId: Int,
        args: ListQuery.FeedQuery
    ) {
        // Same cap: maxNumber 8 gives 5, 2 gives 2, and null gives 5.
        val maxNumber = args.maxNumber?.let { Math.min(PAGE_SIZE, it) } ?: PAGE_SIZE

        // Update state.
        states.put(blockId, WidgetState.LOADING)

        // A missing feedKey still sends the request, with an empty feed list.
        val feedIds = if (args.feedKey != null) {
            listOf<String>(args.feedKey)
        } else {
            listOf<String>()
        }

        // The user callback casts the response to UserListResponseValue, so this call must deliver
        // that type.
        userUseCase.sendContentToFeeds(
            feedIds,
            contentId,
            maxNumber,
            null,
            null,
            args.sortOrder,
            sectionId,
            createUserCallback(blockId)
        )
    }

    /**
     * Requests the explicitly picked contents of a Pick block.
     */
    private fun loadCollection(
        sectionId: String,
        blockId: Int,
        contentSelection: ContentSelection.Pick
    ) {
        // No request is made without ids. There is no refreshItems here; the setItems mapping and
        // retryErrors both remap after calling load.
        if (contentSelection.chunkedContentIds.isEmpty()) {
            // Short circuit section.
            states.put(blockId, WidgetState.EMPTY)

            // Returns before the request, so no callback or refresh timestamp follows.
            return
        }

        // Update data.
        states.put(blockId, WidgetState.LOADING)

        // Only the first chunk of ids is requested, with a limit of PAGE_SIZE.
        contentUseCase.loadContentList(
            ContentListTask.ContentListTaskArgs(
                contentId,
                sectionId,
                null,
                PAGE_SIZE,
                contentSelection.chunkedContentIds.first().map { it.id },
                null
            ),
            createCollectionCallback(blockId)
        )
    }

    /**
     * Requests explicitly picked users for a PickUsers block.
     */
    private fun loadUserCollection(
        sectionId: String,
        blockId: Int,
        args: ListQuery.PickUsers
    ) {
        // Unlike loadCollection, this short circuit remaps the list at once.
        if (args.chunkedUserIds.isEmpty()) {
            // Short circuit section.
            states.put(blockId, WidgetState.EMPTY)

            // Remaps whatever itemsData holds now, which may still be the previous list when
            // called from setItems.
            refreshItems()

            // Returns with the block EMPTY and no timestamp recorded.
            return
        }

        // Update state.
        states.put(blockId, WidgetState.LOADING)
        // Only the first chunk of user ids is sent.
        userUseCase.sendContentToUsers(
            args.chunkedUserIds.first(),
            contentId,
            PAGE_SIZE,
            null,
            null,
            sectionId,
            createUserCallback(blockId)
        )
    }

    /**
     * itemId here is the hashed block key from load.
     */
    private fun loadIframe(contentId: String, sectionId: String, itemId: Int, url: String?) {
        // No URL means nothing to request.
        if (url == null) {
            // Short circuit section.
            states.put(itemId, WidgetState.EMPTY)

            // Returns before LOADING is set, so the block stays EMPTY.
            return
        }

        // Update state.
        states.put(itemId, WidgetState.LOADING)

        // The iframe response is judged by its widget's emptiness in createLinkCallback.
        contentUseCase.loadStreamItems(
            FetchIframeWidgetUseCase.IframeRequestValues(contentId, sectionId, url),
            createLinkCallback(itemId)
        )
    }

    /**
     * Requests the items of a FileList block, up to PAGE_SIZE.
     */
    private fun loadItem(contentId: String, sectionId: String, blockId: Int) {
        // Update state.
        states.put(blockId, WidgetState.LOADING)

        // The result is judged by whether the response's items list is non-empty.
        contentUseCase.loadContentReactions(
            FetchContentItemsUseCase.ContentItemsRequestValues(contentId, sectionId, PAGE_SIZE),
            createListCallback(blockId)
        )
    }

    /**
     * Requests gallery contents for an ImageGallery block.
     */
    private fun loadGallery(contentId: String, sectionId: String, itemId: Int) {
        // Update state.
        states.put(itemId, WidgetState.LOADING)

        // createVideoCallback is typed to the gallery response, so it is the matching handler
        // here.
        contentUseCase.loadStreamContents(
            FetchGalleryWidgetUseCase.GalleryRequestValues(
                contentId,
                sectionId,
                FETCH_GALLERY_LIMIT
            ),
            createVideoCallback(itemId)
        )
    }

    /**
     * Requests the mandatory-read widget of a block.
     */
    private fun loadMandatoryRead(contentId: String, sectionId: String, itemId: Int) {
        // Update state.
        states.put(itemId, WidgetState.LOADING)

        // createGalleryCallback is typed to the mandatory-read response.
        contentUseCase.loadStreamPage(
            MandatoryReadWidgetUseCase.MandatoryReadRequestValues(contentId, sectionId),
            createGalleryCallback(itemId)
        )
    }

    /**
     * Requests the play widget for a Play block.
     */
    private fun loadTrending(contentId: String, sectionId: String, itemId: Int, videoId: String?) {
        // Without a video id there is nothing to request.
        if (videoId == null) {
            // Short circuit section.
            states.put(itemId, WidgetState.EMPTY)

            // Returns with the block EMPTY and no request made.
            return
        }

        // Update state.
        states.put(itemId, WidgetState.LOADING)

        // createItemCallback is typed to the play response.
        contentUseCase.loadStreamTrending(
            PlayWidgetUseCase.PlayRequestValues(contentId, sectionId, videoId),
            createItemCallback(itemId)
        )
    }

    /**
     * Requests the video widget of a Video block.
     */
    private fun loadVideo(contentId: String, sectionId: String, itemId: Int) {
        // Update state.
        states.put(itemId, WidgetState.LOADING)

        // createSectionCallback is typed to the video widget response.
        contentUseCase.loadContentWidgets(
            GetVideoWidgetUseCase.VideoWidgetRequest(contentId, sectionId),
            createSectionCallback(itemId)
        )
    }

    /**
     * Pairs a block with its recorded state. When none is recorded, the state comes from the
     * block's own emptiness, and that fallback is not stored.
     */
    private fun toItem(section: ContentBlock): StatefulWidget {
        val blockId = keyFor(section)

        // Resolve its immediate state.
        var state = states.get(blockId)
        if (state == null) {
            // For example, an unloaded LinkList whose isEmpty is false shows as DATA.
            state = if (section.isEmpty(languageProvider)) WidgetState.EMPTY else WidgetState.DATA
        }

        // An EMPTY result here is removed by the mediator before observers see it.
        return StatefulWidget(state, section)
    }

    /**
     * ContentList, LinkList and UserList keys also hash their mode, links or listMode. A changed
     * selection therefore gets a new key, with no carried-over state or refresh timestamp.
     */
    private fun keyFor(block: ContentBlock): Int = when (block) {
        is ContentBlock.ContentList -> Objects.hash(contentId, block.id, block.mode)
        is ContentBlock.FileList -> Objects.hash(contentId, block.id)
        is ContentBlock.ImageGallery -> Objects.hash(contentId, block.id)
        is ContentBlock.LinkList -> Objects.hash(contentId, block.id, block.links)
        is ContentBlock.UserList -> Objects.hash(contentId, block.id, block.listMode)
        is ContentBlock.Video -> Objects.hash(contentId, block.id)
        is ContentBlock.MandatoryRead -> Objects.hash(contentId, block.id)
        is ContentBlock.Iframe -> Objects.hash(contentId, block.id)
        is ContentBlock.Play -> Objects.hash(contentId, block.id)
    }

    /**
     * Re-derives each widget's state from states without starting loads. setValue must run on the
     * main thread, so the repository callbacks that call this are expected to arrive there.
     */
    private fun refreshItems() {
        // With no current value this publishes an empty list, which the mediator passes on.
        itemsData.setValue(
            (itemsData.value?.map { item ->
                toItem(
                    item.widget
                )
            }) ?: listOf<StatefulWidget>()
        )
    }

    /** Reloads the items whose loading failed. */
    fun retryErrors() {
        // Only widgets in ERROR are reloaded, forced so that refreshResolver cannot skip them;
        // ERROR is never LOADING, so the in-flight check does not stop them.
        itemsData.value?.let {
            it.filter { it.state == WidgetState.ERROR }.forEach { load(it.widget, true) }
        }
        // Publishes the LOADING or EMPTY states that the forced loads just recorded.
        refreshItems()
    }

    /**
     * PAGE_SIZE is public and also caps the query-driven loaders, while the gallery limit stays
     * private.
     */
    companion object {

        /** Limit the inner items load to this */
        const val PAGE_SIZE = 5

        /**
         * Passed only to gallery requests.
         */
        private const val FETCH_GALLERY_LIMIT = 30
    }

    /**
     * Handles the content-list results of loadFeed and loadCollection for one block key.
     */
    private fun createCollectionCallback(blockId: Int) =
        object : UseCase.Callback<ContentListResponseValue> {
            // A null or empty contents list counts as EMPTY.
            override fun onSuccess(responseValue: ContentListResponseValue) {
                // Get the state of the results.
                states.put(
                    blockId,
                    when {
                        // For example, three contents give DATA and zero give EMPTY.
                        !responseValue.contents.isNullOrEmpty() -> WidgetState.DATA
                        else -> WidgetState.EMPTY
                    }
                )

                // Records the completion time under the same key that load checks through
                // isFreshById.
                refreshResolver.putById(blockId, Timestamp.of(timeProvider.currentTimeMillis()))

                // Makes the new state visible; the list contents themselves are not stored here.
                refreshItems()
            }

            // No timestamp is recorded on failure; the block is left for retryErrors.
            override fun onError(error: String) {
                // An ERROR state is what retryErrors selects for reloading.
                states.put(blockId, WidgetState.ERROR)

                // ERROR widgets stay in the exposed list, since only EMPTY ones are filtered.
                refreshItems()
            }
        }

    /**
     * Handles the user-list results of loadUserFeed and loadUserCollection.
     */
    private fun createUserCallback(blockId: Int) =
        object : UseCase.Callback<Cancellable.ResponseValue> {
            // The response arrives as a generic Cancellable.ResponseValue and is narrowed below.
            override fun onSuccess(responseValue: Cancellable.ResponseValue) {
                // Get the state of the results.
                states.put(
                    blockId,
                    when {
                        // A response of any other type throws ClassCastException here; null or
                        // empty users give EMPTY.
                        !(responseValue as UserListResponseValue<*>).users.isNullOrEmpty() -> WidgetState.DATA
                        else -> WidgetState.EMPTY
                    }
                )

                // Same timestamp rule as the content-list callback.
                refreshResolver.putById(blockId, Timestamp.of(timeProvider.currentTimeMillis()))

                // Remaps so the user block shows its new state.
                refreshItems()
            }

            // Failure leaves the earlier timestamp unchanged.
            override fun onError(error: String) {
                // Marks the block for retryErrors.
                states.put(blockId, WidgetState.ERROR)

                // Remaps so the ERROR state reaches observers.
                refreshItems()
            }
        }

    /**
     * Handles iframe responses from loadIframe.
     */
    private fun createLinkCallback(blockId: Int) =
        object : UseCase.Callback<FetchIframeWidgetUseCase.IframeResponseValue> {
            // Results are judged by the widget's emptiness, not by a list.
            override fun onSuccess(responseValue: FetchIframeWidgetUseCase.IframeResponseValue) {
                // Get the state of the results.
                states.put(
                    blockId,
                    when {
                        // A null widget, or one that is empty for the current language, gives
                        // EMPTY.
                        responseValue.widget?.isEmpty(languageProvider)?.not() == true -> WidgetState.DATA
                        else -> WidgetState.EMPTY
                    }
                )

                // Stamps the iframe block as freshly loaded.
                refreshResolver.putById(blockId, Timestamp.of(timeProvider.currentTimeMillis()))

                // Republishes after the state change.
                refreshItems()
            }

            // Iframe failure handling matches the other callbacks.
            override fun onError(error: String) {
                // Marks the block for retryErrors.
                states.put(blockId, WidgetState.ERROR)

                // Remaps so the ERROR state reaches observers.
                refreshItems()
            }
        }

    /**
     * Handles file-list items from loadItem.
     */
    private fun createListCallback(blockId: Int) =
        object : UseCase.Callback<FetchContentItemsUseCase.ContentItemsResponseValue> {
            // Here the items list is used directly, without a null check.
            override fun onSuccess(responseValue: FetchContentItemsUseCase.ContentItemsResponseValue) {
                // Get the state of the results.
                states.put(
                    blockId,
                    when {
                        // Any item at all counts as DATA.
                        responseValue.items.isNotEmpty() -> WidgetState.DATA
                        else -> WidgetState.EMPTY
                    }
                )

                // Stamps the file-list block as freshly loaded.
                refreshResolver.putById(blockId, Timestamp.of(timeProvider.currentTimeMillis()))

                // Republishes after the state change.
                refreshItems()
            }

            // File-list failure handling matches the other callbacks.
            override fun onError(error: String) {
                // Marks the block for retryErrors.
                states.put(blockId, WidgetState.ERROR)

                // Remaps so the ERROR state reaches observers.
                refreshItems()
            }
        }

    /**
     * Handles mandatory-read responses from loadMandatoryRead.
     */
    private fun createGalleryCallback(blockId: Int) =
        object : UseCase.Callback<MandatoryReadWidgetUseCase.MandatoryReadResponseValues> {
            // Results are judged by the widget's emptiness.
            override fun onSuccess(responseValue: MandatoryReadWidgetUseCase.MandatoryReadResponseValues) {
                // Get the state of the results.
                states.put(
                    blockId,
                    when {
                        // A null or language-empty widget gives EMPTY.
                        responseValue.widget?.isEmpty(languageProvider)?.not() == true -> WidgetState.DATA
                        else -> WidgetState.EMPTY
                    }
                )

                // Stamps the mandatory-read block as freshly loaded.
                refreshResolver.putById(blockId, Timestamp.of(timeProvider.currentTimeMillis()))

                // Republishes after the state change.
                refreshItems()
            }

            // Mandatory-read failure handling matches the other callbacks.
            override fun onError(error: String) {
                // Marks the block for retryErrors.
                states.put(blockId, WidgetState.ERROR)

                // Remaps so the ERROR state reaches observers.
                refreshItems()
            }
        }

    /**
     * Handles gallery responses from loadGallery.
     */
    private fun createVideoCallback(blockId: Int) =
        object : UseCase.Callback<FetchGalleryWidgetUseCase.GalleryResponseValue> {
            // Results are judged by the widget's emptiness.
            override fun onSuccess(responseValue: FetchGalleryWidgetUseCase.GalleryResponseValue) {
                // Get the state of the results.
                states.put(
                    blockId,
                    when {
                        // A null or language-empty widget gives EMPTY.
                        responseValue.widget?.isEmpty(languageProvider)?.not() == true -> WidgetState.DATA
                        else -> WidgetState.EMPTY
                    }
                )

                // Stamps the gallery block as freshly loaded.
                refreshResolver.putById(blockId, Timestamp.of(timeProvider.currentTimeMillis()))

                // Republishes after the state change.
                refreshItems()
            }

            // Gallery failure handling matches the other callbacks.
            override fun onError(error: String) {
                // Marks the block for retryErrors.
                states.put(blockId, WidgetState.ERROR)

                // Remaps so the ERROR state reaches observers.
                refreshItems()
            }
        }

    /**
     * Handles video widget responses from loadVideo.
     */
    private fun createSectionCallback(blockId: Int) =
        object : UseCase.Callback<GetVideoWidgetUseCase.VideoWidgetResponse> {
            // Results are judged by the widget's emptiness.
            override fun onSuccess(responseValue: GetVideoWidgetUseCase.VideoWidgetResponse) {
                // Get the state of the results.
                states.put(
                    blockId,
                    when {
                        // A null or language-empty widget gives EMPTY.
                        responseValue.widget?.isEmpty(languageProvider)?.not() == true -> WidgetState.DATA
                        else -> WidgetState.EMPTY
                    }
                )

                // Stamps the video block as freshly loaded.
                refreshResolver.putById(blockId, Timestamp.of(timeProvider.currentTimeMillis()))

                // Republishes after the state change.
                refreshItems()
            }

            // Video failure handling matches the other callbacks.
            override fun onError(error: String) {
                // Marks the block for retryErrors.
                states.put(blockId, WidgetState.ERROR)

                // Remaps so the ERROR state reaches observers.
                refreshItems()
            }
        }

    /**
     * Handles play responses from loadTrending.
     */
    private fun createItemCallback(blockId: Int) =
        object : UseCase.Callback<PlayWidgetUseCase.PlayResponseValues> {
            // Results are judged by the widget's emptiness.
            override fun onSuccess(responseValue: PlayWidgetUseCase.PlayResponseValues) {
                // Get the state of the results.
                states.put(
                    blockId,
                    when {
                        // A null or language-empty widget gives EMPTY.
                        responseValue.widget?.isEmpty(languageProvider)?.not() == true -> WidgetState.DATA
                        else -> WidgetState.EMPTY
                    }
                )

                // Stamps the play block as freshly loaded.
                refreshResolver.putById(blockId, Timestamp.of(timeProvider.currentTimeMillis()))

                // Republishes after the state change.
                refreshItems()
            }

            // Play failure handling matches the other callbacks.
            override fun onError(error: String) {
                // Marks the block for retryErrors.
                states.put(blockId, WidgetState.ERROR)

                // Remaps so the ERROR state reaches observers.
                refreshItems()
            }
        }
}
