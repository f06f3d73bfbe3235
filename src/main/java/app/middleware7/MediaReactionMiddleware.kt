/*
 * Measures the images of freshly loaded feed posts when the image-ratio experiment is enabled in
 * FeedState. For FeedItemsLoaded it collects each post's image URLs with their storage location
 * from markdown, the image list, file attachments and the video thumbnail. It then fetches sizes
 * concurrently, only for URLs the post has no size for yet. Results per post go to
 * updateReactions; if nothing new was measured, RefreshAction is dispatched and the action is
 * forwarded. Only the latest job, held in loadJob, keeps running.
 */
package app.middleware7

import app.store3.Action
import app.store3.ApiFields
import app.community2.ResizeResult
import app.community4.ImageSizeProvider
import app.content13.ContentItem
import app.content13.StorageLocation
import app.core.fn.Middleware
import app.core.fn.Next
import app.documents3.FileKind
import app.documents3.MimeType
import app.feed.like.FeedItemsLoaded
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedActionBase.LoadMoreAction
import app.feed.like.FeedActionBase.RefreshAction
import app.feeddata.FeedUseCase
import app.image2.ImageData
import app.markdown.MarkdownRenderer
import app.media2.MediaTypes
import app.media3.TextTransform
import app.player2.StringMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class MediaReactionMiddleware(
    private val scope: CoroutineScope,
    private val markdown: MarkdownRenderer,
    private val mediaUrlBuilder: TextTransform,
    private val imageLoaderRemoteDataSource: ImageSizeProvider,
    private val dorbeRoUseCases: FeedUseCase,
    private val videoThumbnailUrlBuilder: StringMapper,
) : Middleware<FeedAction> {

    override fun invoke(
        action: FeedAction,
        store: ApiFields<FeedAction, *>,
        next: Next<Action>
    ) {
        // Any other action, or any action while the experiment flag is off, goes straight down the
        // chain.
        if (action !is FeedItemsLoaded || !(store.currentState as FeedState).isImageRatioExperimentalEnabled) {
            next(action)
        } else {
            store.dispatch(LoadMoreAction)

            // only the most recent load is kept running
            loadJob?.cancel()
            // Cancelling the previous job also cancels its async children, so a replaced load
            // reaches neither updateReactions nor next.
            loadJob = scope.launch {
                val allImageSizes = mutableMapOf<ContentItem.Post, List<ImageData>>()
                action.items
                    .filterIsInstance<ContentItem.Post>()
                    .map { async { loadPostReactions(it, allImageSizes) } }
                    .awaitAll()

                // The loaded action is forwarded only in the else branch; when sizes were found,
                // updateReactions is called instead.
                if (allImageSizes.isNotEmpty()) {
                    dorbeRoUseCases.updateReactions(allImageSizes)
                } else {
                    // no new sizes: refresh and propagate the action
                    store.dispatch(RefreshAction)
                    next(action)
                }
            }
        }
    }

    private var loadJob: Job? = null

    private fun buildReactionsMap(post: ContentItem.Post): Map<String, StorageLocation?> {
        // list of urls -> source from markdown
        val urlSourceFromMarkdownMap = markdown
            .extractImageUrls(post.content).associateWith { null as StorageLocation? }
        // list of urls -> source from post attachments (those are all Haussmann images)
        val urlSourceFromAttachmentsMap = post.files.orEmpty()
            .filter {
                // Keeps only HAUSSMANN files whose mime type parses and is classified as an image
                // kind; a file whose mime type does not parse is dropped.
                it.source == StorageLocation.HAUSSMANN &&
                        MimeType.parseOrNull(it.mimeType)?.let(MediaTypes::fromFile) is FileKind.ImageKind
            }
            .map { it.url }
            .associateWith { StorageLocation.HAUSSMANN }
        // list of urls -> source from post images
        val urlSourceFromImagesMap = post.images.orEmpty()
            .mapNotNull {
                // HAUSSMANN images get their URL built from the image id and are dropped when the
                // builder returns null; images from other sources keep their own url.
                if (it.source == StorageLocation.HAUSSMANN) {
                    mediaUrlBuilder.transform(it.id.id)?.let { url ->
                        url to it.source
                    }
                } else {
                    it.url to it.source
                }
            }
            .toMap()
        // url -> source mapping for the video thumbnail
        val videoThumbnailUrl = post.playVideoAttachment?.let {
            videoThumbnailUrlBuilder.map(it.videoId.value)
        }

        // On duplicate keys the later map wins: a URL found in the markdown (null) and in the
        // attachments ends up as HAUSSMANN.
        val images = urlSourceFromMarkdownMap +
                urlSourceFromImagesMap +
                urlSourceFromAttachmentsMap +
                (videoThumbnailUrl?.let { mapOf(it to null) } ?: emptyMap())

        return images
    }

    private suspend fun loadReactionEntry(
        entry: Map.Entry<String, StorageLocation?>
    ): ImageData? {
        // A failed size fetch yields null, so that URL adds no entry; on success, height is passed
        // before width.
        return when (val imageSize =
            imageLoaderRemoteDataSource.fetchImageSize(entry.key, entry.value)) {
            is ResizeResult.Error -> {
                // TODO log
                null
            }
            is ResizeResult.Success -> ImageData(entry.key, imageSize.height, imageSize.width)
        }
    }

    private suspend fun loadReactionEntryIfNew(
        post: ContentItem.Post,
        entry: Map.Entry<String, StorageLocation?>,
        results: MutableList<ImageData>
    ) {
        // do we already have a size for this image ?
        if (post.sizedImages?.map { it.url }?.contains(entry.key) != true) {
            // When sizedImages is null, the check above is not equal to true, so every URL of that
            // post is fetched.
            loadReactionEntry(entry)?.let {
                results.add(it)
            }
        }
    }

    private suspend fun loadPostReactions(
        post: ContentItem.Post,
        results: MutableMap<ContentItem.Post, List<ImageData>>
    ) {
        val images = buildReactionsMap(post)
        val imageSizes = mutableListOf<ImageData>()
        // coroutineScope returns only after every entry's fetch has finished, so imageSizes is
        // complete when it is checked below.
        coroutineScope {
            images.map { entry ->
                async { loadReactionEntryIfNew(post, entry, imageSizes) }
            }.awaitAll()
        }
        // Posts with no newly measured image are left out, so the shared map stays empty when
        // nothing is new.
        if (imageSizes.isNotEmpty()) {
            results[post] = imageSizes
        }
    }
}
