/*
 * Gathers the video features behind one use case. It watches which instances the current owner's
 * configuration enables for the video gallery, and it pages gallery and playlist videos from the
 * remote source into the local stores. It also decides whether and how to re-encode a picked
 * video, and it drives the upload steps (an upload request, the file transfer, the metadata) plus
 * deletion and status checks. Most methods first read the current owner and pass its organization
 * ID to the remote call, returning an idle or no-owner result when there is none. The
 * upload-related calls also stop early when the PLAY_VIDEO_UPLOAD toggle is off, and the local
 * stores are written only after a successful remote answer.
 */
package app.player2

import android.net.Uri
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.util3.ErrorMessage
import common.VideoSettings
import app.feature3.RemoteDataSource
import app.helpers.DispatcherProvider
import app.helpers.ErrorUtils
import app.feature4.FeatureToggle
import app.instance2.Instance
import app.community.InstanceDetails
import app.util3.LocalizedString
import app.video.state.UploadState
import app.data.ContentField
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import logging.Logger
import app.video.mapper.toDetail
import app.customer.ExploreFeature
import app.auth.Owner
import app.account2.HostProvider
import app.account2.OwnerLocalDataSource
import usecase.DatabaseTaskHandler
import app.video.state.CursorState
import app.player2.DeleteResult
import app.video.state.ItemsState
import videomodel.MetadataUploadResult
import app.video.state.PlayVideo
import videomodel.PlayVideoOperation
import app.video.state.PlaylistResult
import app.video.state.SortOrder
import app.video.state.VideoUploadInfo
import app.video.state.VideoUploadResult
import videomodel.VideoEncodingConfig
import videomodel.VideoEncodingResult
import videomodel.VideoListResult
import videomodel.VideoListType

/**
 * Stateless apart from videoFlow: each suspend method switches to the I/O dispatcher itself, so
 * callers may invoke them from the main thread, and each call re-reads the owner instead of
 * caching it, so a change of account is picked up on the next call.
 */
class PlayVideoUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val mobileConfigurationLocalDataSource: RemoteDataSource,
    private val instanceLocalDataSource: ContentField,
    private val remoteDataSource: PlayVideoRemoteDataSource,
    private val localDataSource: VideoRepository,
    private val galleryLocalDataSource: GalleryLocalDataSource,
    private val videoCompressionLongerDataSource: VideoCompressionDataSource,
    private val videoCompressionOptimizedDataSource: VideoCompressionDataSource,
    private val videoMetadataDataSource: VideoMetadataDataSource,
    private val dispatcherProvider: DispatcherProvider,
    private val taskHandler: DatabaseTaskHandler,
    private val hostProvider: HostProvider
) {
    // Instances listed by the play video item of the current owner's mobile configuration
    private val videoFlow =
        ownerLocalDataSource.observeOwner()
            .filterNotNull()
            .flatMapLatest { owner ->
                mobileConfigurationLocalDataSource.observeItems(
                    owner.organizationInfo.id,
                    owner.currentAccount.id
                )
            }
            .flatMapLatest { configuration ->
                val playVideoItem =
                    (configuration?.mainFeatures.orEmpty() + configuration?.exploreFeature?.secondaryModules.orEmpty())
                        .firstOrNull { it is ExploreFeature.VideoGalleryFeature } as? ExploreFeature.VideoGalleryFeature
                // The config is searched in mainFeatures first, then in the explore feature's
                // secondaryModules, and the first VideoGalleryFeature found wins. With no
                // configuration, no such feature or no siteIds, an empty id list is observed, and
                // the flow keeps emitting. Because flatMapLatest is used, a new owner or
                // configuration cancels the previous inner observation.
                instanceLocalDataSource.observeInstancesByIds(playVideoItem?.configuration?.siteIds.orEmpty())
            }
            .flowOn(dispatcherProvider.io())

    /**
     * The same cold flow is returned on each call, so each collector runs its own chain of owner,
     * configuration and instances.
     */
    fun observeVideoState() = videoFlow

    /**
     * Encoding is needed only when all three tests fail. At least one side must be above 1080, the
     * bitrate must be at least 5,000,000, and the size must be at least 15,728,640 bytes (15 MiB).
     * For example, a 1920×1080 clip at 8,000,000 with 40 MB passes every test and returns true,
     * while a 1280×720 clip at 2,000,000 stops at the bitrate test and returns false. A metadata
     * error also returns false, so the caller falls back to the original file.
     */
    private suspend fun checkNeedsEncoding(videoMetadata: VideoMetadataResult): Boolean {
        return withContext(dispatcherProvider.io()) {
            when (videoMetadata) {
                is VideoMetadataResult.Error -> {
                    Logger.d("needEncoding => error=${videoMetadata.error}")
                    false
                }

                is VideoMetadataResult.Success -> {
                    when {
                        videoMetadata.width <= 1080 && videoMetadata.height <= 1080 -> {
                            Logger.d("needEncoding => height and width inferior to configured rendition")
                            false
                        }

                        videoMetadata.bitrate < 5000 * 1000L -> {
                            Logger.d("needEncoding => original bitrate lower than maximum bitrate")
                            false
                        }

                        videoMetadata.size < 15 * 1024 * 1024L -> {
                            Logger.d("needEncoding => file size is smaller than limit")
                            false
                        }

                        else -> {
                            true
                        }
                    }
                }
            }
        }
    }

    /**
     * When the owner becomes null, switchMap gets a null source, so the resulting LiveData stops
     * following the previous video and keeps its last value instead of being cleared.
     */
    fun toVideoLiveData(videoId: String) =
        ownerLocalDataSource.observeOwner().asLiveData().switchMap { owner ->
            if (owner != null) localDataSource.observeById(videoId) else null
        }

    /**
     * Only wraps the metadata source on the I/O dispatcher. Its Error result is what
     * checkNeedsEncoding turns into "no encoding".
     */
    private suspend fun fetchVideoMetadata(uri: Uri): VideoMetadataResult {
        return withContext(dispatcherProvider.io()) {
            videoMetadataDataSource.getVideoMetadata(uri)
        }
    }

    /**
     * The progress callback is forwarded unchanged, so the same listener used by encodeVideo2 sees
     * progress from whichever algorithm runs.
     */
    private suspend fun encodeWithLongerAlgo(
        uri: Uri,
        config: VideoEncodingConfig,
        callback: VideoEncodingResult.ProgressListener
    ): VideoCompressionResult {
        return withContext(dispatcherProvider.io()) {
            videoCompressionLongerDataSource.encode(
                uri,
                config
            ) { data -> callback.onProgress(data) }
        }
    }

    private suspend fun encodeWithOptimizedAlgo(
        uri: Uri,
        config: VideoEncodingConfig,
        callback: VideoEncodingResult.ProgressListener
    ): VideoCompressionResult {
        return withContext(dispatcherProvider.io()) {
            videoCompressionOptimizedDataSource.encode(
                uri,
                config
            ) { data -> callback.onProgress(data) }
        }
    }

    // Output size is bounded by maxHeight, keeping the source aspect ratio
    private fun computeEncodingConfig(
        metadata: VideoMetadataResult.Success,
        maxHeight: Int = 1080,
        scaleFactor: Float = 0.3f
    ): VideoEncodingConfig {
        // Each branch compares the longer side against maxHeight. Below it, the source dimensions are
        // kept; otherwise the bounded side is fixed at 1080 and the other side is 1080 × ratio,
        // truncated toward zero.
        val (outputHeight, outputWidth) = if (metadata.isPortrait) {
            if (metadata.height < maxHeight) {
                Pair(metadata.height, metadata.width)
            } else {
                val computedHeight = maxHeight
                // This path is reached only when height is at least maxHeight. For example, a
                // portrait 1080×1920 source with a ratio of 0.5625 becomes 1080 high and 607 wide,
                // since 607.5 is truncated.
                val computedWidth = (maxHeight * metadata.ratio).toInt()
                Pair(computedHeight, computedWidth)
            }
        } else {
            // In landscape the width is the bounded side. A width of exactly 1080 takes the else
            // branch, which yields the same 1080, so the result does not change.
            if (metadata.width < maxHeight) {
                Pair(metadata.height, metadata.width)
            } else {
                val computedWidth = maxHeight
                val computedHeight = (maxHeight * metadata.ratio).toInt()
                Pair(computedHeight, computedWidth)
            }
        }
        // The first argument is outputHeight × outputWidth × 4 × scaleFactor, truncated. For a
        // 1080×607 output it is 1080·607·4·0.3 = 786,643. Only the height and the scale factor are
        // passed on, so the width only feeds that product.
        return VideoEncodingConfig(
            (outputHeight * outputWidth * 4 * scaleFactor).toLong(),
            outputHeight,
            scaleFactor
        )
    }

    // Public page URL of a play video: https://<host>/<path segments>/<instance slug>/ls/play-video/<videoId>
    private fun getPageInfoSecurity(owner: Owner?, instance: Instance?, videoId: String): String? {
        // A missing owner or instance yields null, which uploadVideoFile turns into an Error
        // result even though the file transfer already succeeded.
        if (owner == null) {
            return null
        }
        if (instance == null) {
            return null
        }
        val host = hostProvider.getApiHost() ?: return null
        val slug = instance.slug
        val builder = Uri.Builder().scheme("https").authority(host.host)
        // appendPath encodes each segment, so characters such as a slash inside the slug or the
        // video id are escaped instead of creating extra path levels.
        host.path?.forEach { segment ->
            builder.appendPath(segment)
        }
        builder.appendPath(slug).appendPath("ls").appendPath("play-video").appendPath(videoId)
        return builder.build().toString()
    }

    // Fetches the following pages until the last one, accumulating the items
    private suspend fun addPage(
        items: List<PlayVideo>?,
        playlistId: String,
        organizationId: String,
        cursor: String?,
        pageSize: Int,
        width: Int?,
        height: Int?
    ): ItemsState {
        return withContext(dispatcherProvider.io()) {
            // Each call fetches one page and recurses with the accumulated list until the last
            // page. For example, with a first page of 10 items passed in, a second page of 10 with
            // more to come and a third page of 4, the result holds 24 items. A failure on any page
            // drops all items gathered so far and returns only the error.
            when (val page = remoteDataSource.getPlaylistVideos(
                playlistId,
                organizationId,
                pageSize,
                cursor,
                width,
                height
            )) {
                is PlaylistVideosResult.Failure -> {
                    ItemsState.Error(page.error)
                }

                is PlaylistVideosResult.Success -> {
                    val newItems = items?.plus(page.items) ?: page.items
                    if (!page.hasMore || page.cursor == null) {
                        // The cursor and hasMore of the last fetched page are passed back. A null
                        // cursor ends the loop even when hasMore is true.
                        ItemsState.Success(newItems, page.cursor, page.hasMore)
                    } else {
                        addPage(
                            newItems,
                            playlistId,
                            organizationId,
                            page.cursor,
                            pageSize,
                            width,
                            height
                        )
                    }
                }
            }
        }
    }

    private suspend fun loadFirstPage(
        source: VideoListType,
        siteId: String,
        sortOrder: SortOrder
    ): CursorState {
        return withContext(dispatcherProvider.io()) {
            // Only the first emission of the owner flow is taken. A null owner or a missing
            // organization ends the call without any network request.
            val organizationId = ownerLocalDataSource.observeOwner().firstOrNull()?.organizationInfo?.id
            if (organizationId == null) {
                Logger.w("No organizationId found while calling PlayVideoUseCase.videosLoadInitial()")
                return@withContext CursorState.NoOrganization
            }
            when (val result = remoteDataSource.getVideos(
                source,
                organizationId,
                siteId,
                sortOrder,
                10,
                null
            )) {
                is VideosPageResult.Success -> {
                    val items = result.items
                    val isDefaultSortOrder = sortOrder == SortOrders.getDefaultSort()
                    // Items are cached whatever the sort order, but the ordered gallery id list is
                    // rebuilt only for the default sort. It is cleared and refilled from position
                    // 0, so a reload replaces the earlier order instead of appending to it.
                    localDataSource.saveAll(items)
                    if (isDefaultSortOrder) {
                        val ids = items.map { it.id }
                        when (source) {
                            VideoListType.GALLERY -> {
                                galleryLocalDataSource.clear(organizationId, siteId)
                                galleryLocalDataSource.insert(organizationId, siteId, ids, 0)
                            }
                        }
                    }
                    // The cursor is passed on only when the server reports more pages, so a null
                    // cursor tells the caller to stop asking for more.
                    CursorState.Success(items, if (result.hasMore) result.cursor else null)
                }

                is VideosPageResult.Failure -> {
                    CursorState.Error(result.error)
                }
            }
        }
    }

    private suspend fun loadNextPage(
        source: VideoListType,
        siteId: String,
        sortOrder: SortOrder,
        cursor: String
    ): CursorState {
        return withContext(dispatcherProvider.io()) {
            // Mirrors loadFirstPage with the caller's cursor, but appends to the gallery index
            // instead of clearing it.
            val organizationId = ownerLocalDataSource.observeOwner().firstOrNull()?.organizationInfo?.id
            if (organizationId == null) {
                Logger.w("No organizationId found while calling PlayVideoUseCase.videosLoadMore()")
                return@withContext CursorState.NoOrganization
            }
            when (val result = remoteDataSource.getVideos(
                source,
                organizationId,
                siteId,
                sortOrder,
                10,
                cursor
            )) {
                is VideosPageResult.Success -> {
                    val items = result.items
                    val isDefaultSortOrder = sortOrder == SortOrders.getDefaultSort()
                    localDataSource.saveAll(items)
                    if (isDefaultSortOrder) {
                        val ids = items.map { it.id }
                        // New ids are stored after the ones already cached
                        val offset = observeGalleryVideoIds(siteId).first().size
                        when (source) {
                            VideoListType.GALLERY -> {
                                galleryLocalDataSource.insert(organizationId, siteId, ids, offset)
                            }
                        }
                    }
                    CursorState.Success(items, if (result.hasMore) result.cursor else null)
                }

                is VideosPageResult.Failure -> {
                    CursorState.Error(result.error)
                }
            }
        }
    }

    suspend fun loadVideoListFromPlaylist(
        playlistId: String,
        width: Int? = null,
        height: Int? = null
    ): VideoListResult {
        // Loads every page of the playlist eagerly, 10 items per request, and hands back the whole
        // list in one result.
        return withContext(dispatcherProvider.io()) {
            val owner = ownerLocalDataSource.observeOwner().firstOrNull()
            if (owner == null) {
                Logger.w("No owner found while calling PlayVideoUseCase.loadVideoListFromPlaylist()")
                return@withContext VideoListResult.Empty
            }
            val organizationId = owner.organizationInfo.id
            when (val result = remoteDataSource.getPlaylistVideos(
                playlistId,
                organizationId,
                10,
                null,
                width,
                height
            )) {
                is PlaylistVideosResult.Failure.Network -> {
                    // The Network case is listed before the general Failure branch because a when
                    // takes the first matching branch. Network failures on later pages, which come
                    // back through addPage, all map to VideoListResult.Error.
                    VideoListResult.NetworkError(result.error)
                }

                is PlaylistVideosResult.Failure -> {
                    VideoListResult.Error(result.error)
                }

                is PlaylistVideosResult.Success -> {
                    // When the first page is also the last, its items are returned directly
                    // without calling addPage.
                    if (!result.hasMore || result.cursor == null) {
                        VideoListResult.Loaded(result.items)
                    } else {
                        when (val state = addPage(
                            result.items,
                            playlistId,
                            organizationId,
                            result.cursor,
                            10,
                            width,
                            height
                        )) {
                            is ItemsState.Error -> VideoListResult.Error(state.error)
                            is ItemsState.Success -> VideoListResult.Loaded(state.items)
                        }
                    }
                }
            }
        }
    }

    /**
     * Emits the ordered id list kept for the owner's organization and the given site. A change of
     * owner switches to that organization's list through flatMapLatest.
     */
    fun observeGalleryVideoIds(siteId: String) =
        ownerLocalDataSource.observeOwner()
            .filterNotNull()
            .flatMapLatest { owner ->
                galleryLocalDataSource.observeVideoIds(owner.organizationInfo.id, siteId)
            }
            .flowOn(dispatcherProvider.io())

    suspend fun loadGalleryFirstPage(siteId: String, sortOrder: SortOrder): CursorState {
        return loadFirstPage(VideoListType.GALLERY, siteId, sortOrder)
    }

    suspend fun loadGalleryNextPage(siteId: String, sortOrder: SortOrder, cursor: String): CursorState {
        return loadNextPage(VideoListType.GALLERY, siteId, sortOrder, cursor)
    }

    /**
     * Follows a fixed chain: read the metadata, check whether encoding is needed, compute one
     * config, try the optimized encoder and then the longer one (each only if its feature is
     * enabled), and return the original uri when none produces output. A callback may therefore
     * receive progress from two encoders in a row.
     */
    suspend fun encodeVideo2(
        uri: Uri,
        callback: VideoEncodingResult.ProgressListener
    ): VideoEncodingResult {
        return withContext(dispatcherProvider.io()) {
            val videoMetadataResponse = fetchVideoMetadata(uri)
            Logger.d("encodeVideo(source=$uri) => videoMetadataResponse=$videoMetadataResponse")
            if (!checkNeedsEncoding(videoMetadataResponse)) {
                Logger.d("encodeVideo(source=$uri) => no need for encoding")
                return@withContext VideoEncodingResult.Original(uri)
            }
            // The cast cannot fail after a true answer from checkNeedsEncoding, because an Error
            // result never passes that check. The fallback keeps the type non-null without a
            // forced cast.
            val metadata = videoMetadataResponse as? VideoMetadataResult.Success
                ?: return@withContext VideoEncodingResult.Original(uri)
            val config = computeEncodingConfig(metadata)
            Logger.d("encodeVideo => computed configuration = $config")
            // A Success returns at once. A Failure only logs and falls through to the next block.
            if (VideoEncodingFeatures.isOptimizedEncodingEnabled()) {
                when (val encodingResult = encodeWithOptimizedAlgo(uri, config, callback)) {
                    is VideoCompressionResult.Success -> {
                        Logger.d("encodeVideo(source=$uri) => encoded using optimized algo")
                        return@withContext VideoEncodingResult.Encoded(encodingResult.output)
                    }

                    is VideoCompressionResult.Failure -> {
                        Logger.d("encodeVideo(source=$uri) => encoding with longer algo failed")
                        ErrorUtils.log("Continue with next encoding algorithm")
                    }
                }
            }

            if (VideoEncodingFeatures.isLongerEncodingEnabled()) {
                when (val encodingResult = encodeWithLongerAlgo(uri, config, callback)) {
                    is VideoCompressionResult.Success -> {
                        Logger.d("encodeVideo(source=$uri) => encoded using longer algo")
                        return@withContext VideoEncodingResult.Encoded(encodingResult.output)
                    }

                    is VideoCompressionResult.Failure -> {
                        Logger.d("encodeVideo(source=$uri) => encoding with longer algo failed")
                        ErrorUtils.log("Continue with next encoding algorithm")
                    }
                }
            }
            Logger.d("encodeVideo(source=$uri) => all encoding algo failed")
            // Reached when both algorithms are disabled or have failed. The caller then uploads
            // the unmodified source.
            VideoEncodingResult.Original(uri)
        }
    }

    /**
     * Asks the back end for an upload of a new video of the instance's gallery, posted in the
     * community. As the upload, Pending when the upload toggle is off and Idle with no owner, before
     * any network call.
     */
    suspend fun createVideo(
        instanceDetails: InstanceDetails,
        communityId: String,
        videoTitle: LocalizedString
    ): UploadState {
        return withContext(dispatcherProvider.io()) {
            // The toggle is checked before the owner lookup, so a disabled feature answers Pending
            // even when no one is signed in.
            if (!FeatureToggle.PLAY_VIDEO_UPLOAD.isEnabled()) {
                return@withContext UploadState.Pending
            }
            val owner = ownerLocalDataSource.observeOwner().firstOrNull()
            if (owner == null) {
                Logger.w("No owner found while calling PlayVideoUseCase.createVideo()")
                return@withContext UploadState.Idle
            }
            // Uses the owner's organization, the community and the instance id, and passes the
            // localized title as given. The upload info in the Success result is the
            // VideoUploadInfo that uploadVideoFile later expects.
            when (val result = remoteDataSource.requestUpload(owner.organizationInfo.id, communityId, instanceDetails.id, videoTitle)) {
                is UploadResult.Success -> UploadState.Success(result.uploadInfo)
                is UploadResult.Error -> UploadState.Error(result.error)
            }
        }
    }

    suspend fun uploadVideoFile(
        uri: Uri,
        instance: Instance?,
        request: VideoUploadInfo,
        progressListener: VideoUploadResult.ProgressListener
    ): VideoUploadResult {
        // Disabled upload returns Idle, and a missing owner returns NoOwner. Both checks run
        // before any bytes are sent.
        return withContext(dispatcherProvider.io()) {
            if (!FeatureToggle.PLAY_VIDEO_UPLOAD.isEnabled()) {
                return@withContext VideoUploadResult.Idle
            }
            val owner = ownerLocalDataSource.observeOwner().firstOrNull()
            if (owner == null) {
                Logger.w("No owner found while calling PlayVideoUseCase.uploadPlayVideo()")
                return@withContext VideoUploadResult.NoOwner
            }
            // The uploaded and total counts are handed on unchanged to the caller's listener.
            val response = remoteDataSource.uploadVideo(uri, request) { uploaded, total ->
                progressListener.onProgress(uploaded, total)
            }
            when (response) {
                is UploadVideoResponse.Success -> {
                    // The page URL is built from request.videoId, the same id returned in the
                    // Success result.
                    val url = getPageInfoSecurity(owner, instance, request.videoId)
                    if (url == null) {
                        VideoUploadResult.Error(ErrorMessage.fromMessage("playVideoUrl cannot be null Implemented"))
                    } else {
                        VideoUploadResult.Success(request.videoId, url)
                    }
                }

                is UploadVideoResponse.Failure -> VideoUploadResult.Error(response.error)
            }
        }
    }

    /**
     * Uses the same order of guards as the other upload calls: first the toggle, then the owner,
     * then the remote request scoped to the owner's organization.
     */
    suspend fun uploadMetadata(
        videoId: String,
        title: String,
        settings: VideoSettings
    ): MetadataUploadResult {
        return withContext(dispatcherProvider.io()) {
            if (!FeatureToggle.PLAY_VIDEO_UPLOAD.isEnabled()) {
                return@withContext MetadataUploadResult.Disabled
            }
            val owner = ownerLocalDataSource.observeOwner().firstOrNull()
            if (owner == null) {
                Logger.w("No owner found while calling PlayVideoUseCase.uploadPlayVideo()")
                return@withContext MetadataUploadResult.NoOwner
            }
            val organizationId = owner.organizationInfo.id
            when (val result = remoteDataSource.uploadMetadata(organizationId, videoId, title, settings)) {
                is UploadMetadataResponse.Success -> MetadataUploadResult.Success(result.data)
                is UploadMetadataResponse.Failure -> MetadataUploadResult.Error(result.error)
            }
        }
    }

    /**
     * Deletion is governed by the upload toggle too, so disabling uploads also disables deletion
     * here. The local cache is not touched.
     */
    suspend fun deleteVideo(videoId: String): DeleteResult {
        return withContext(dispatcherProvider.io()) {
            if (!FeatureToggle.PLAY_VIDEO_UPLOAD.isEnabled()) {
                return@withContext DeleteResult.Disabled
            }
            val owner = ownerLocalDataSource.observeOwner().firstOrNull()
            if (owner == null) {
                Logger.w("No owner found while calling PlayVideoUseCase.uploadPlayVideo()")
                return@withContext DeleteResult.NoOwner
            }
            val organizationId = owner.organizationInfo.id
            when (val result = remoteDataSource.deleteVideo(videoId, organizationId)) {
                is DeleteVideoResponse.Success -> DeleteResult.Success
                is DeleteVideoResponse.Failure -> DeleteResult.Error(result.error)
            }
        }
    }

    suspend fun loadPlaylists(playlistId: String): PlaylistResult {
        return withContext(dispatcherProvider.io()) {
            val owner = ownerLocalDataSource.observeOwner().firstOrNull()
            if (owner == null) {
                Logger.w("No owner found while calling PlayVideoUseCase.loadPlaylist()")
                return@withContext PlaylistResult.Idle
            }
            val organizationId = owner.organizationInfo.id
            // As in loadVideoListFromPlaylist, the Network failure must stay above the general
            // Failure branch to keep its own result type.
            when (val result = remoteDataSource.getPlaylist(playlistId, organizationId)) {
                is PlaylistResponse.Success -> {
                    PlaylistResult.Success(result.playlist)
                }

                is PlaylistResponse.Failure.Network -> {
                    PlaylistResult.Failure.Network(result.error)
                }

                is PlaylistResponse.Failure -> {
                    PlaylistResult.Failure.Generic(result.error)
                }
            }
        }
    }

    suspend fun getVideoStatus(videoId: String): PlayVideoOperation {
        return withContext(dispatcherProvider.io()) {
            // Uses getOwner instead of the first value of observeOwner, and a missing owner yields
            // Idle without logging.
            val owner = ownerLocalDataSource.getOwner()
            if (owner == null) {
                PlayVideoOperation.Idle
            } else {
                when (val status = remoteDataSource.getVideo(owner.organizationInfo.id, videoId)) {
                    is VideoResponse.Success -> {
                        val playVideo = status.video
                        // The video is cached before its state is mapped, so the local detail is
                        // refreshed even when the result is Unknown.
                        localDataSource.save(playVideo.toDetail())
                        // Only ENCODING and READY are recognized, and any other asset state maps
                        // to Unknown, as an empty response does.
                        when (playVideo.assetState) {
                            PlayVideo.AssetState.ENCODING -> {
                                PlayVideoOperation.Processing(playVideo)
                            }

                            PlayVideo.AssetState.READY -> {
                                PlayVideoOperation.Success(playVideo)
                            }

                            else -> PlayVideoOperation.Unknown
                        }
                    }

                    is VideoResponse.Empty -> {
                        PlayVideoOperation.Unknown
                    }

                    is VideoResponse.Failure.Network -> {
                        PlayVideoOperation.Failure.Network(status.error)
                    }

                    is VideoResponse.Failure -> {
                        PlayVideoOperation.Failure.Generic(status.error)
                    }
                }
            }
        }
    }
}
