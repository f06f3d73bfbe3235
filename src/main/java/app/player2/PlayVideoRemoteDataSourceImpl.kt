/*
 * Runs each play video call on the IO dispatcher and turns its outcome into the sealed results of
 * PlayVideoRemoteDataSource. Reads and metadata go through ApiClient2, whose answers are cast to
 * the expected response types, while the video bytes go through OkHttp to the url and headers that
 * requestUpload returned. getPlaylistVideos and uploadMetadata both reuse getVideo, so their
 * videos come in the same full form. Only the exceptions each method catches become failures; any
 * other, such as a failed cast, leaves the call.
 */
package app.player2

import android.content.ContentResolver
import android.net.Uri
import app.api.ApiClient2
import app.api.InputStreamRequestBody
import app.helpers.DispatcherProvider
import app.util3.ErrorMessage
import app.util3.LocalizedString
import app.video.mapper.toDetail
import app.video.mapper.toDomain
import app.video.mapper.toPlaylist
import app.video.state.PlayVideo
import app.video.state.SortOrder
import app.video.state.VideoUploadInfo
import com.calvinor.android.http.model.ApiPlayVideo
import com.calvinor.android.http.model.request.CollectionItemsRequest
import com.calvinor.android.http.model.request.DirectoryEntriesRequest
import com.calvinor.android.http.model.request.PlayVideoUpdateMetadataRequest
import com.calvinor.android.http.model.request.PlayVideoUploadUrlRequest
import com.calvinor.android.http.model.request.VideoEmbedRequest
import com.calvinor.android.http.model.response.ApiListPlayVideoResponse
import com.calvinor.android.http.model.response.ApiPlayVideoPlaylistInfo
import com.calvinor.android.http.model.response.ApiPlayVideoPlaylistResponse
import com.calvinor.android.http.model.response.ApiVideoUploadInfoResponse
import com.calvinor.android.http.model.response.PlayVideoResponse
import common.VideoSettings
import kotlinx.coroutines.withContext
import mapping.LocalizedStringMapper
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.HttpException
import retrofit2.Response
import videomodel.VideoListType
import java.io.IOException
import java.util.Locale

/**
 * PlayVideoUseCase's back end: the play video calls of ApiClient2 (the standing wrappers of the
 * service's video routes, whose names are another version's), and the upload of a video's bytes
 * to the address that the back end gave for it.
 */
class PlayVideoRemoteDataSourceImpl(
    private val apiClient: ApiClient2,
    private val contentResolver: ContentResolver,
    private val okHttpClient: OkHttpClient,
    private val dispatcherProvider: DispatcherProvider,
) : PlayVideoRemoteDataSource {

    override suspend fun getVideos(
        source: VideoListType,
        organizationId: String,
        siteId: String,
        sortOrder: SortOrder,
        pageSize: Int,
        cursor: String?
    ): VideosPageResult = withContext(dispatcherProvider.io()) {
        // The source enum's name in lower case names the directory, a null cursor goes out as an
        // empty string, and the site id is the only id asked for.
        val request = DirectoryEntriesRequest(
            organizationId = organizationId,
            directory = DirectoryEntriesRequest.Directory(source.name.lowercase()),
            cursor = cursor.orEmpty(),
            maxResults = pageSize,
            ids = listOf(siteId),
            sortOrder = when (sortOrder) {
                SortOrder.DATE_DESC -> DirectoryEntriesRequest.Sort.DATE_DESC
                SortOrder.VIEWED_DESC -> DirectoryEntriesRequest.Sort.VIEWED_DESC
            },
        )
        try {
            val page = apiClient.fetchDirectoryEntries(request) as ApiListPlayVideoResponse
            // Items that toDetail maps to null are dropped, so a Success can hold fewer items than
            // pageSize while hasMore still comes from the server's flag.
            VideosPageResult.Success(page.items.mapNotNull { it.toDetail(organizationId) }, page.cursor, page.more)
        } catch (error: IOException) {
            VideosPageResult.Failure(error.toErrorMessage())
        } catch (error: HttpException) {
            VideosPageResult.Failure(error.toErrorMessage())
        }
    }

    /** The playlist's page names its videos; each is read whole, and one that can't be is left out. */
    override suspend fun getPlaylistVideos(
        playlistId: String,
        organizationId: String,
        pageSize: Int,
        cursor: String?,
        width: Int?,
        height: Int?
    ): PlaylistVideosResult = withContext(dispatcherProvider.io()) {
        try {
            val page = apiClient.fetchCollectionItems(
                playlistId, organizationId, CollectionItemsRequest(cursor, pageSize, width, height), ApiPlayVideoPlaylistResponse.FIELDS,
            ) as ApiPlayVideoPlaylistResponse
            // Makes one getVideo call per item, in turn and in page order, so a page of five ids
            // costs six requests. An item answered with 404, an error status, a network error or
            // an unreadable body is dropped rather than failing the page.
            val videos = page.items.mapNotNull { (getVideo(organizationId, it.id) as? VideoResponse.Success)?.video }
            PlaylistVideosResult.Success(videos, page.cursor, page.more)
        } catch (error: IOException) {
            PlaylistVideosResult.Failure.Network(error.toErrorMessage())
        } catch (error: HttpException) {
            PlaylistVideosResult.Failure.Generic(error.toErrorMessage())
        }
    }

    override suspend fun getVideo(organizationId: String, videoId: String): VideoResponse = withContext(dispatcherProvider.io()) {
        try {
            val response = apiClient.fetchCommunityDetails(VideoEmbedRequest(organizationId, videoId), ApiPlayVideo.fullFields)
            val video = (response.body() as? PlayVideoResponse)?.playVideo?.toDomain(organizationId)
            when {
                response.code == 404 -> VideoResponse.Empty
                !response.isSuccessful -> VideoResponse.Failure.Generic(ErrorMessage.create(response.errorMessage))
                video == null -> VideoResponse.Failure.Generic(ErrorMessage.create("Invalid video $videoId"))
                else -> VideoResponse.Success(video)
            }
        } catch (error: IOException) {
            VideoResponse.Failure.Network(error.toErrorMessage())
        }
    }

    override suspend fun getPlaylist(playlistId: String, organizationId: String): PlaylistResponse = withContext(dispatcherProvider.io()) {
        try {
            // The wrapper hands its first two arguments to the service as playlist and organisation.
            val info = apiClient.fetchMembershipState(playlistId, organizationId, ApiPlayVideoPlaylistInfo.FIELDS) as ApiPlayVideoPlaylistInfo
            // A null from toPlaylist means the answer could not be read as a playlist; it becomes
            // Generic, as an unusable body does in getVideo.
            info.toPlaylist(playlistId)?.let { PlaylistResponse.Success(it) }
                ?: PlaylistResponse.Failure.Generic(ErrorMessage.create("Invalid playlist $playlistId"))
        } catch (error: IOException) {
            PlaylistResponse.Failure.Network(error.toErrorMessage())
        } catch (error: HttpException) {
            PlaylistResponse.Failure.Generic(error.toErrorMessage())
        }
    }

    override suspend fun requestUpload(
        organizationId: String,
        communityId: String,
        galleryId: String,
        videoTitle: LocalizedString
    ): UploadResult = withContext(dispatcherProvider.io()) {
        val request = PlayVideoUploadUrlRequest(
            languageCode = videoTitle.lang,
            communityId = communityId,
            galleryId = galleryId,
            videoTitle = LocalizedStringMapper.toApi(videoTitle),
            videoStatus = ApiPlayVideo.Status.PUBLISHED,
            publicationType = "mobile",
        )
        try {
            val info = apiClient.requestPlayVideoUpload(organizationId, request) as ApiVideoUploadInfoResponse
            // Fixes the method to PUT and the body to raw binary; uploadVideo then sends with
            // exactly this url, method and headers.
            UploadResult.Success(
                VideoUploadInfo(info.assetId, info.videoId, info.upload.url, "PUT", app.video.state.FormDataField.BINARY, info.upload.headers),
            )
        } catch (error: IOException) {
            UploadResult.Error(error.toErrorMessage())
        } catch (error: HttpException) {
            UploadResult.Error(error.toErrorMessage())
        }
    }

    override suspend fun uploadVideo(
        uri: Uri,
        request: VideoUploadInfo,
        progressListener: (uploaded: Long, total: Long) -> Unit
    ): UploadVideoResponse = withContext(dispatcherProvider.io()) {
        // Opening can throw, for instance for a missing file, or can return null; either way the
        // upload ends as Failure before any request is built.
        val stream = try {
            contentResolver.openInputStream(uri)
        } catch (error: IOException) {
            return@withContext UploadVideoResponse.Failure(error.toErrorMessage())
        } ?: return@withContext UploadVideoResponse.Failure(ErrorMessage.create("Impossible to upload video from uri $uri"))
        // Uses the resolver's MIME type when it knows one, else video/mp4; the listener adapter
        // forwards each progress callback unchanged.
        val body = InputStreamRequestBody(stream, contentResolver.getType(uri) ?: "video/mp4", InputStreamRequestBody.ProgressListener { uploaded, total ->
            progressListener(uploaded, total)
        })
        val call = Request.Builder().url(request.url).method(request.httpMethod, body)
        // Null headers mean none are added; each pair is set with header, which replaces an
        // earlier value of the same name.
        request.headers.orEmpty().forEach { (name, value) -> call.header(name, value) }
        try {
            // execute blocks, which is why the call runs on the IO dispatcher. use closes the
            // response whether the status is accepted or refused; a 403, for example, gives Upload
            // refused: 403.
            okHttpClient.newCall(call.build()).execute().use { response ->
                if (response.isSuccessful) UploadVideoResponse.Success
                else UploadVideoResponse.Failure(ErrorMessage.create("Upload refused: ${response.code}"))
            }
        } catch (error: IOException) {
            UploadVideoResponse.Failure(error.toErrorMessage())
        } finally {
            // Closed on every path out of the try, success or failure, since the stream was opened
            // by this method.
            stream.close()
        }
    }

    /** The title is sent in the device's language; the video's sites stay as the upload set them. */
    override suspend fun uploadMetadata(
        organizationId: String,
        videoId: String,
        title: String,
        settings: VideoSettings
    ): UploadMetadataResponse = withContext(dispatcherProvider.io()) {
        try {
            val request = PlayVideoUpdateMetadataRequest(title = LocalizedStringMapper.toApi(LocalizedString(Locale.getDefault().language, title, null)))
            // The wrapper hands its first two arguments to the service as video and organisation.
            val response = apiClient.updatePlayVideoMetadata(videoId, organizationId, request) as Response<*>
            // A refused update is turned into an HttpException so that it joins the catch below
            // and ends as Failure with Retrofit's status message.
            if (!response.isSuccessful) throw HttpException(response)
            // On success the video is read again with getVideo, so Success holds the server's
            // state after the update. An Empty or a failure on this second request makes the whole
            // call fail, although the update itself went through.
            when (val video = getVideo(organizationId, videoId)) {
                is VideoResponse.Success -> UploadMetadataResponse.Success(video.video)
                is VideoResponse.Failure -> UploadMetadataResponse.Failure(video.error)
                VideoResponse.Empty -> UploadMetadataResponse.Failure(ErrorMessage.create("No video $videoId"))
            }
        } catch (error: IOException) {
            UploadMetadataResponse.Failure(error.toErrorMessage())
        } catch (error: HttpException) {
            UploadMetadataResponse.Failure(error.toErrorMessage())
        }
    }

    override suspend fun deleteVideo(videoId: String, organizationId: String): DeleteVideoResponse = withContext(dispatcherProvider.io()) {
        try {
            // The wrapper hands its two arguments to the service as video and organisation.
            val response = apiClient.fetchCollection(videoId, organizationId) as Response<*>
            // A refused delete is wrapped in an HttpException only to reuse its message, which
            // Retrofit builds from the status code and reason.
            if (response.isSuccessful) DeleteVideoResponse.Success
            else DeleteVideoResponse.Failure(HttpException(response).toErrorMessage())
        } catch (error: IOException) {
            DeleteVideoResponse.Failure(error.toErrorMessage())
        }
    }

    /**
     * Passes the exception's message on as it is, which may be null.
     */
    private fun Exception.toErrorMessage(): ErrorMessage = ErrorMessage.create(message)
}
