/*
 * Declares the play video back end calls as suspending functions, each with its own sealed result
 * so that a caller's when covers every outcome. The two paged calls take a cursor and a page size
 * and give back the next cursor with a hasMore flag. Several results keep Network failures apart
 * from Generic ones. In PlayVideoRemoteDataSourceImpl an IOException becomes Network, while an
 * HttpException or an unreadable body becomes Generic.
 */
package app.player2

import android.net.Uri
import app.util3.ErrorMessage
import app.util3.LocalizedString
import app.video.state.PlayVideo
import app.video.state.PlayVideoPlaylistInfo
import app.video.state.PlayVideoPreview
import app.video.state.SortOrder
import app.video.state.VideoUploadInfo
import common.VideoSettings
import videomodel.VideoListType

/**
 * The play video back end as PlayVideoUseCase calls it: pages of videos and of playlists, one
 * video, one playlist, the request of an upload (its VideoUploadInfo), and the upload, metadata and
 * delete calls.
 */
interface PlayVideoRemoteDataSource {

    /**
     * Pages through one source's videos for one site, continuing from the cursor of an earlier
     * Success; the impl sends a null cursor as an empty string.
     */
    suspend fun getVideos(
        source: VideoListType,
        organizationId: String,
        siteId: String,
        sortOrder: SortOrder,
        pageSize: Int,
        cursor: String?
    ): VideosPageResult

    /**
     * The optional width and height are handed to the back end together with the page request.
     */
    suspend fun getPlaylistVideos(
        playlistId: String,
        organizationId: String,
        pageSize: Int,
        cursor: String?,
        width: Int?,
        height: Int?
    ): PlaylistVideosResult

    suspend fun getVideo(organizationId: String, videoId: String): VideoResponse

    suspend fun getPlaylist(playlistId: String, organizationId: String): PlaylistResponse

    suspend fun requestUpload(
        organizationId: String,
        communityId: String,
        galleryId: String,
        videoTitle: LocalizedString
    ): UploadResult

    /**
     * Sends the bytes at uri to the url in request, which requestUpload produced; progressListener
     * is passed through to the request body with uploaded and total byte counts.
     */
    suspend fun uploadVideo(
        uri: Uri,
        request: VideoUploadInfo,
        progressListener: (uploaded: Long, total: Long) -> Unit
    ): UploadVideoResponse

    suspend fun uploadMetadata(
        organizationId: String,
        videoId: String,
        title: String,
        settings: VideoSettings
    ): UploadMetadataResponse

    suspend fun deleteVideo(videoId: String, organizationId: String): DeleteVideoResponse
}

/**
 * Has a single failure case: unlike the other results, a page of videos does not tell network
 * errors apart.
 */
sealed class VideosPageResult {
    data class Success(
        val items: List<PlayVideoPreview>,
        val cursor: String?,
        val hasMore: Boolean
    ) : VideosPageResult()

    data class Failure(val error: ErrorMessage) : VideosPageResult()
}

sealed class PlaylistVideosResult {
    data class Success(
        val items: List<PlayVideo>,
        val cursor: String?,
        val hasMore: Boolean
    ) : PlaylistVideosResult()

    sealed class Failure : PlaylistVideosResult() {
        abstract val error: ErrorMessage

        data class Network(override val error: ErrorMessage) : Failure()

        data class Generic(override val error: ErrorMessage) : Failure()
    }
}

/** Empty: the back end knows no video under this id. */
sealed class VideoResponse {
    data class Success(val video: PlayVideo) : VideoResponse()

    object Empty : VideoResponse()

    sealed class Failure : VideoResponse() {
        abstract val error: ErrorMessage

        data class Network(override val error: ErrorMessage) : Failure()

        data class Generic(override val error: ErrorMessage) : Failure()
    }
}

sealed class PlaylistResponse {
    data class Success(val playlist: PlayVideoPlaylistInfo) : PlaylistResponse()

    sealed class Failure : PlaylistResponse() {
        abstract val error: ErrorMessage

        data class Network(override val error: ErrorMessage) : Failure()

        data class Generic(override val error: ErrorMessage) : Failure()
    }
}

sealed class UploadVideoResponse {
    object Success : UploadVideoResponse()

    data class Failure(val error: ErrorMessage) : UploadVideoResponse()
}

/**
 * Success carries the video as getVideo reads it after the update, not the fields that were sent.
 */
sealed class UploadMetadataResponse {
    data class Success(val data: PlayVideo) : UploadMetadataResponse()

    data class Failure(val error: ErrorMessage) : UploadMetadataResponse()
}

sealed class DeleteVideoResponse {
    object Success : DeleteVideoResponse()

    data class Failure(val error: ErrorMessage) : DeleteVideoResponse()
}
