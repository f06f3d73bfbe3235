/*
 * Holds back feed data from an owner-state action so its post images can be measured first, when
 * the image ratio experiment is on and the state has a type. It dismisses, cancels any earlier
 * measuring job, and launches one coroutine per post and per image URL to fetch sizes from the
 * size provider. If any sizes come back they are dispatched as one save action. Otherwise a retry
 * intent is dispatched and the original action goes on. Other actions pass straight to next.
 */
package app.middleware17

import app.action.FeedAction
import app.action.FeedIntent
import app.action.FeedState
import app.action.SolroBexState
import app.action.OwnerStateAction
import app.action.SaveImageAction
import app.community2.ResizeResult
import app.community4.ImageSizeProvider
import app.content13.ContentItem
import app.content13.StorageLocation
import app.core.fn.Middleware
import app.core.fn.Next
import app.documents3.FileKind
import app.documents3.MimeType
import app.image2.ImageData
import app.markdown.MarkdownRenderer
import app.media2.MediaTypes
import app.media3.TextTransform
import app.player2.StringMapper
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class ImageLoadEffect(
    private val scope: CoroutineScope,
    private val markdown: MarkdownRenderer,
    private val mediaUrlBuilder: TextTransform,
    private val imageLoaderRemoteDataSource: ImageSizeProvider,
    private val videoThumbnailUrlBuilder: StringMapper,
) : Middleware<FeedAction> {

    /**
     * A new qualifying action cancels this job, so sizes for an outdated feed are never
     * dispatched.
     */
    private var pendingJob: Job? = null

    override fun invoke(
        action: FeedAction,
        store: ApiFields<FeedAction, *>,
        next: Next<Action>,
    ) {
        val state = store.currentState as SolroBexState
        // All four checks must hold; with the experiment off, for example, a Data state goes
        // straight to next unchanged.
        val shouldLoadImage =
            action is OwnerStateAction &&
                (action.ownerState is FeedState.Data) &&
                state.isImageRatioExperimentalEnabled &&
                state.type != null
        if (!shouldLoadImage) {
            next(action)
            return
        }

        store.dispatch(FeedIntent.Dismiss)
        pendingJob?.cancel()
        pendingJob = scope.launch {
            val itemsSpec = ((action as OwnerStateAction).ownerState as FeedState.Data).block
            // Keyed by post; a post appears only if at least one of its images was measured.
            val resultMap = mutableMapOf<ContentItem, MutableList<ImageData>>()
            itemsSpec.filterIsInstance<ContentItem.Post>()
                .map { post ->
                    async {
                        val postImageData = mutableListOf<ImageData>()
                        buildFieldMap(post).entries
                            .map { entry ->
                                async {
                                    // Images whose size is already known are not loaded again.
                                    if (post.sizedImages?.map { it.url }?.contains(entry.key) == true) {
                                        return@async null
                                    }
                                    // Failed fetches yield null and are dropped, so an image that
                                    // errors is simply left out.
                                    loadImageEntry(entry)?.let(postImageData::add)
                                }
                            }
                            .awaitAll()
                        if (postImageData.isNotEmpty()) {
                            resultMap[post] = postImageData
                        }
                    }
                }
                .awaitAll()
            // When sizes were found the original action is not forwarded here, only the save
            // action.
            if (resultMap.isNotEmpty()) {
                store.dispatch(SaveImageAction.SaveImageSize(resultMap))
            } else {
                store.dispatch(FeedIntent.Retry)
                next(action)
            }
        }
    }

    /**
     * Merging with plus lets later maps win on a duplicate URL. So a Haussmann file entry
     * overrides an image entry for the same URL, and a video thumbnail overrides both with a null
     * location.
     */
    private fun buildFieldMap(post: ContentItem.Post): Map<String, StorageLocation?> {
        val externalImageMap = markdown.extractImageUrls(post.content)
            .associateWith { null }

        // Only Haussmann files whose MIME type parses and maps to an image kind count; an
        // unparseable type excludes the file.
        val haussmannImageMap = post.files.orEmpty()
            .filter { media ->
                media.source == StorageLocation.HAUSSMANN &&
                    (MimeType.parseOrNull(media.mimeType)?.let(MediaTypes::fromFile) is FileKind.ImageKind)
            }
            .map { it.url }
            .associateWith { StorageLocation.HAUSSMANN }

        val cloudinaryImageMap = post.images.orEmpty()
            .mapNotNull { media ->
                when (media.source) {
                    // Haussmann images are keyed by a URL built from the media id, others by their
                    // own URL. A null key drops the entry through mapNotNull.
                    StorageLocation.HAUSSMANN -> mediaUrlBuilder.transform(media.id.id)
                    else -> media.url
                }?.to(media.source)
            }
            .associate { (key, source) -> key to source }

        // A thumbnail carries no storage location, like the markdown image URLs.
        val videoThumbnails = post.playVideoAttachment
            ?.let { videoThumbnailUrlBuilder.map(it.videoId.value) }
            ?.let { mapOf(it to null) }
            .orEmpty()

        return externalImageMap + cloudinaryImageMap + haussmannImageMap + videoThumbnails
    }

    /**
     * Success becomes URL, height and width; an error result becomes null.
     */
    private suspend fun loadImageEntry(entry: Map.Entry<String, StorageLocation?>): ImageData? {
        return when (val result = imageLoaderRemoteDataSource.fetchImageSize(entry.key, entry.value)) {
            is ResizeResult.Error -> null
            is ResizeResult.Success -> ImageData(
                entry.key,
                result.height,
                result.width,
            )
        }
    }
}
