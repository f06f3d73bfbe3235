/*
 * Wraps each remote call for play videos, galleries, playlists and uploads so that callers get a
 * plain result type instead of an exception. Every suspend method runs its call on the IO
 * dispatcher inside one try/catch and turns each throwable into an ApiResult. A final `when` then
 * maps that ApiResult to the result type the method returns. Uploading takes two calls in order:
 * fetchDetails returns a VideoUploadInfo, and uploadFile then sends the file bytes to the URL,
 * method and headers held in that info. openStream alone is blocking rather than suspend, and it
 * reads the HTTP status itself.
 */
package app.playvideo

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResponse
import app.api.ApiResult
import app.api.InputStreamRequestBody
import app.api.UploadClient
import app.di3.ResourceIds
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.HttpErrorParser
import app.helpers.LanguageCode
import app.player2.DeleteResult
import app.player2.FileUploadResult
import app.player2.ItemsPageResult
import app.player2.ItemsPageState
import app.player2.PlayVideoResult
import app.player2.PlaylistInfoResult
import app.player2.UpdateMetadataResult
import app.player2.UploadResult
import app.player2.VideoApi
import app.util3.ErrorMessage
import app.util3.LocalizedString
import app.video.mapper.PlayVideoMapper
import app.video.mapper.PlaylistMapper
import app.video.state.FormDataField
import app.video.state.SortOrder
import app.video.state.VideoUploadInfo
import app.video.state.VideoQuery
import com.calvinor.android.http.model.ApiPlayVideo
import com.calvinor.android.http.model.request.CollectionItemsRequest
import com.calvinor.android.http.model.request.DirectoryEntriesRequest
import com.calvinor.android.http.model.request.PlayVideoRequest
import com.calvinor.android.http.model.request.PlayVideoUpdateMetadataRequest
import com.calvinor.android.http.model.request.PlayVideoUploadUrlRequest
import com.calvinor.android.http.model.request.VideoUploadRequest
import com.calvinor.android.http.model.response.ApiListPlayVideoResponse
import com.calvinor.android.http.model.response.ApiPlayVideoPlaylistInfo
import com.calvinor.android.http.model.response.ApiPlayVideoPlaylistResponse
import com.calvinor.android.http.model.response.ApiVideoUploadInfoResponse
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.withContext
import mapping.LocalizedStringMapper
import qb1.a_2
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import yb0.ErrorFactory

/**
 * Holds no mutable state of its own; every call depends only on its arguments and the injected
 * clients. The resolver, context and monitor are used only for reading upload files, building
 * error text and reporting JSON mismatches.
 */
internal class PlayVideoRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val contentResolver: ContentResolver,
    private val apiClient: ApiClient2,
    private val uploadClient: UploadClient,
    private val context: Context,
    private val monitor: LogManager
) : VideoApi {

    /**
     * Sends the community request and ignores the response body, so success carries no data. Any
     * failure becomes DeleteResult.Error holding the error of the ApiResult.
     */
    override suspend fun fetchPage(organizationId: String, pageId: String): DeleteResult {
        // withContext hands the ApiResult built on the IO dispatcher back to the caller's
        // coroutine.
        val response = withContext(dispatcherProvider.io()) {
            try {
                val response = apiClient.fetchCommunity(organizationId, pageId)
                // The call returns a Response rather than throwing on a bad status, so a non-2xx
                // code is rethrown here. That routes it into the same HttpException branch as the
                // other methods, which keeps the status code and the parsed error body.
                if (!response.isSuccessful) {
                    throw HttpException(response)
                }
                ApiResult.Success(response)
            }  catch (t: Throwable) {
                a_2.a.c(t)
                // Maps errors to results: IOException (no connection, timeout) becomes
                // NetworkError, HttpException becomes GenericError built from its status code, and
                // everything else becomes ServerError.
                when (t) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(t.code()),
                        HttpErrorParser.parseHttpError(t)
                    )
                    is JsonDataException -> {
                        // Only Moshi's JsonDataException, raised when the JSON does not fit the
                        // model, is reported to the monitor. The label passed is the simple name
                        // of the expected model class. Other unexpected throwables become
                        // ServerError without any report.
                        monitor.listenTo(
                            ErrorFactory.create(
                                Response::class.java.simpleName,
                                null,
                                t
                            )
                        )
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }
        // Since this `when` needs only Success and ErrorResult to be exhaustive, the NetworkError,
        // GenericError and ServerError values above all fall into the ErrorResult branch.
        return when (response) {
            is ApiResult.Success -> DeleteResult.Success
            is ApiResult.ErrorResult -> DeleteResult.Error(response.error)
        }
    }

    /**
     * First step of an upload. It asks the server for a new asset and video id plus a pre-signed
     * upload target. The result is meant to be passed on to uploadFile.
     */
    override suspend fun fetchDetails(
        organizationId: String,
        communityId: String,
        galleryId: String,
        videoTitle: LocalizedString
    ): UploadResult {

        // The language code comes from the title itself. Status is always PUBLISHED and
        // publication type is always "mobile", whatever the caller passes.
        val request = PlayVideoUploadUrlRequest(
            languageCode = videoTitle.lang,
            communityId = communityId,
            galleryId = galleryId,
            videoTitle = LocalizedStringMapper.toApi(videoTitle),
            videoStatus = ApiPlayVideo.Status.PUBLISHED,
            publicationType = "mobile"
        )

        val response = withContext(dispatcherProvider.io()) {
            try {
                // No isSuccessful check here: the call returns the decoded body directly, so a bad
                // status can reach the catch only as a thrown exception.
                val response = apiClient.requestPlayVideoUpload(organizationId, request)
                ApiResult.Success(response)
            } catch (t: Throwable) {
                a_2.a.c(t)
                when (t) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(t.code()),
                        HttpErrorParser.parseHttpError(t)
                    )
                    is JsonDataException -> {
                        monitor.listenTo(
                            ErrorFactory.create(
                                ApiVideoUploadInfoResponse::class.java.simpleName,
                                null,
                                t
                            )
                        )
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }
        return when (response) {
            is ApiResult.Success -> {
                val data = response.value
                // The upload method is fixed to PUT with a BINARY form field. The URL and headers
                // come from the server's upload section, and uploadFile copies all of these into
                // its request unchanged.
                UploadResult.Success(
                    VideoUploadInfo(
                        assetId = data.assetId,
                        videoId = data.videoId,
                        url = data.upload.uploadUrl,
                        httpMethod = "PUT",
                        formDataField = FormDataField.BINARY,
                        headers = data.upload.headers
                    )
                )
            }
            is ApiResult.ErrorResult -> UploadResult.Error(response.error)
        }
    }

    /**
     * Loads one page of galleries for a single community, sorted as the caller asks. pageToken is
     * the cursor returned by the previous page.
     */
    override suspend fun fetchFeed(
        query: VideoQuery,
        organizationId: String,
        communityId: String,
        order: SortOrder,
        pageSize: Int,
        pageToken: String
    ): ItemsPageState {
        // The request is built only for the GALLERY query; the resulting ApiResult then goes
        // through the shared mapping below.
        val response = when (query) {
            VideoQuery.GALLERY -> {
                val request = DirectoryEntriesRequest(
                    organizationId = organizationId,
                    entryType = DirectoryEntriesRequest.EntryType.GALLERY,
                    communityIds = listOf(communityId),
                    sort = when (order) {
                        // Each SortOrder value maps one-to-one to the request's Sort value of the
                        // same name.
                        SortOrder.DATE_DESC -> DirectoryEntriesRequest.Sort.DATE_DESC
                        SortOrder.VIEWED_DESC -> DirectoryEntriesRequest.Sort.VIEWED_DESC
                    },
                    pageSize = pageSize,
                    pageToken = pageToken
                )
                withContext(dispatcherProvider.io()) {
                    try {
                        val response = apiClient.fetchGalleries(request)
                        ApiResult.Success(response)
                    } catch (t: Throwable) {
                        a_2.a.c(t)
                        when (t) {
                            is IOException -> ApiResult.NetworkError
                            is HttpException -> ApiResult.GenericError(
                                ApiError.fromCode(t.code()),
                                HttpErrorParser.parseHttpError(t)
                            )
                            is JsonDataException -> {
                                monitor.listenTo(
                                    ErrorFactory.create(
                                        ApiListPlayVideoResponse::class.java.simpleName,
                                        null,
                                        t
                                    )
                                )
                                ApiResult.ServerError
                            }
                            else -> ApiResult.ServerError
                        }
                    }
                }
            }
        }
        return when (response) {
            is ApiResult.Success -> {
                val data = response.value
                // mapNotNull drops every item the mapper cannot convert. A page can therefore hold
                // fewer than pageSize items while hasMore is still true, so callers should page on
                // hasMore and not on item count.
                val domainItems = data.items.mapNotNull { PlayVideoMapper.toDetail(it, organizationId) }

                ItemsPageState.Success(
                    items = domainItems,
                    nextToken = data.cursor,
                    hasMore = data.more
                )
            }
            is ApiResult.ErrorResult -> ItemsPageState.Error(response.error)
        }
    }

    /**
     * Despite its name, this sends a metadata update for one page and returns no data on success.
     */
    override suspend fun fetchSearch(
        organizationId: String,
        pageId: String,
        title: LocalizedString?,
        description: LanguageCode?
    ): UpdateMetadataResult {
        // A null title or description is left null in the request. A non-null description is sent
        // as its language tag, not as text.
        val request = PlayVideoUpdateMetadataRequest(
            title = title?.let { LocalizedStringMapper.toApi(it) },
            description = description?.languageTag,
        )

        val response = withContext(dispatcherProvider.io()) {
            try {
                val response = apiClient.updatePlayVideoMetadata(organizationId, pageId, request)
                // As in fetchPage, a non-2xx Response is turned into an HttpException so that its
                // status code goes through the shared error mapping.
                if (!response.isSuccessful) {
                    throw HttpException(response)
                }
                ApiResult.Success(response)
            }  catch (t: Throwable) {
                a_2.a.c(t)
                when (t) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(t.code()),
                        HttpErrorParser.parseHttpError(t)
                    )
                    is JsonDataException -> {
                        monitor.listenTo(
                            ErrorFactory.create(
                                Response::class.java.simpleName,
                                null,
                                t
                            )
                        )
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }
        return when (response) {
            is ApiResult.Success -> UpdateMetadataResult.Success
            is ApiResult.ErrorResult -> UpdateMetadataResult.Error(response.error)
        }
    }

    /**
     * Loads one page of collection items. cursor continues from an earlier page, while offset and
     * count are optional and passed through as given.
     */
    override suspend fun fetchRelated(
        organizationId: String,
        pageId: String,
        limit: Int,
        cursor: String,
        offset: Int?,
        count: Int?
    ): ItemsPageResult {
        val request = CollectionItemsRequest(
            limit = limit,
            cursor = cursor,
            offset = offset,
            count = count
        )
        val response = withContext(dispatcherProvider.io()) {
            try {
                // The fields constant limits the response to what the playlist model declares, so
                // PlaylistMapper only sees those fields.
                val response = apiClient.fetchCollectionItems(organizationId, pageId, request, ApiPlayVideoPlaylistResponse.fields)
                ApiResult.Success(response)
            }  catch (t: Throwable) {
                a_2.a.c(t)
                when (t) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(t.code()),
                        HttpErrorParser.parseHttpError(t)
                    )
                    is JsonDataException -> {
                        monitor.listenTo(
                            ErrorFactory.create(
                                ApiPlayVideoPlaylistResponse::class.java.simpleName,
                                null,
                                t
                            )
                        )
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }
        // NetworkError is tested before the general ErrorResult branch. This lets it become the
        // Network variant; swapping the two branches would send network failures to Generic.
        return when (response) {
            is ApiResult.Success -> {
                val data = response.value
                val domainItems = data.items.mapNotNull { PlaylistMapper.toPreview(it) }
                ItemsPageResult.Success(items = domainItems, nextToken = data.cursor, hasMore = data.isMore)
            }
            is ApiResult.NetworkError -> ItemsPageResult.Error.Network(response.error)
            is ApiResult.ErrorResult -> ItemsPageResult.Error.Generic(response.error)
        }
    }

    /**
     * Second step of an upload: streams the file at uri to the target described by uploadRequest,
     * which is normally the VideoUploadInfo from fetchDetails. The listener is handed to the
     * request body.
     */
    override suspend fun uploadFile(
        uri: Uri,
        uploadRequest: VideoUploadInfo,
        listener: InputStreamRequestBody.ProgressListener
    ): FileUploadResult {
        // If the resolver reports no MIME type, the body is sent as "text/plain".
        val contentType = contentResolver.getType(uri) ?: "text/plain"
        // openInputStream returns null when the provider cannot open the uri. That case skips the
        // network and falls through to the else branch below.
        val stream = contentResolver.openInputStream(uri)
        if (stream != null) {
            val request = VideoUploadRequest(
                body = InputStreamRequestBody(stream, contentType, listener),
                formDataField = uploadRequest.formDataField,
                headers = uploadRequest.headers,
                httpMethod = uploadRequest.httpMethod,
                url = uploadRequest.url
            )
            // `use` closes the stream once the upload finishes. Because the catch sits inside the
            // block, every failure is already an ApiResult when `use` returns.
            val response = stream.use { withContext(dispatcherProvider.io()) {
                try {
                    val response = uploadClient.upload(request)
                    ApiResult.Success(response)
                }  catch (t: Throwable) {
                    a_2.a.c(t)
                    when (t) {
                        is IOException -> ApiResult.NetworkError
                        is HttpException -> ApiResult.GenericError(
                            ApiError.fromCode(t.code()),
                            HttpErrorParser.parseHttpError(t)
                        )
                        is JsonDataException -> {
                            monitor.listenTo(
                                ErrorFactory.create(
                                    ApiResponse::class.java.simpleName,
                                    null,
                                    t
                                )
                            )
                            ApiResult.ServerError
                        }
                        else -> ApiResult.ServerError
                    }
                }
            } }
            return when (response) {
                is ApiResult.Success -> FileUploadResult.Success
                is ApiResult.ErrorResult -> FileUploadResult.Error(response.error)
            }
        } else {
            // The error text is built in place and includes the uri, not a string resource.
            val errorMessage = "Impossible to upload video from uri $uri"
            return FileUploadResult.Error(ErrorMessage.text(errorMessage))
        }
    }

    /**
     * Not a suspend function and does no dispatcher switch, so the request runs on the calling
     * thread. Only IOException is caught; any other throwable goes to the caller.
     */
    override fun openStream(organizationId: String, videoId: String): PlayVideoResult {
        return try {
            val response = apiClient.fetchCommunityDetails(
                request = PlayVideoRequest(
                    organizationId = organizationId,
                    videoId = videoId
                ),
                fields = ApiPlayVideo.fullFields
            )

            val body = response.body()
            val code = response.code()
            val result = if (response.isSuccessful) {
                // A missing body, a missing playVideo or a mapper result of null all end as a
                // Generic "video not found" error, even when the status is 2xx.
                val videoDomain = body?.playVideo?.let { PlayVideoMapper.toDomain(it, organizationId) }

                if (videoDomain != null) {
                    PlayVideoResult.Success(videoDomain)
                } else {
                    PlayVideoResult.PlayVideoError.Generic(ErrorMessage.resource(ResourceIds.video_not_found))
                }
            } else {
                // A 403 or 404 returns Idle instead of an error, so the caller sees no message for
                // a video it cannot access or that does not exist.
                when(code) {
                    ApiError.FORBIDDEN.code,
                    ApiError.NOT_FOUND.code -> PlayVideoResult.Idle
                    else -> {
                        // Any other failing status is turned into text by errorMessage, which
                        // takes the Android context.
                        val errorMessage = response.errorMessage(context)
                        PlayVideoResult.PlayVideoError.Generic(ErrorMessage.text(errorMessage))
                    }
                }
            }
            result
        } catch (e: IOException) {
            // A network failure reports the same video-not-found resource as a missing body, but
            // wrapped as the Network variant so callers can tell the two apart.
            PlayVideoResult.PlayVideoError.Network(ErrorMessage.resource(ResourceIds.video_not_found))
        }
    }

    /**
     * Fetches membership and info for one playlist, limited to the fields the playlist-info model
     * declares.
     */
    override suspend fun fetchStatus(organizationId: String, playlistId: String): PlaylistInfoResult {
        val response = withContext(dispatcherProvider.io()) {
            try {
                val response = apiClient.fetchMembershipState(
                    organizationId = organizationId,
                    playlistId = playlistId,
                    fields = ApiPlayVideoPlaylistInfo.fields
                )
                ApiResult.Success(response)
            }  catch (t: Throwable) {
                a_2.a.c(t)
                when (t) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(t.code()),
                        HttpErrorParser.parseHttpError(t)
                    )
                    is JsonDataException -> {
                        monitor.listenTo(
                            ErrorFactory.create(
                                ApiPlayVideoPlaylistInfo::class.java.simpleName,
                                null,
                                t
                            )
                        )
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }
        return when (response) {
            is ApiResult.Success -> {
                val data = response.value
                // The mapper can reject a decoded response by returning null. That case is
                // reported as a Generic error with fixed text, not as a server error.
                val playlist = PlaylistMapper.toPlaylist(data, organizationId)
                if (playlist != null) {
                    PlaylistInfoResult.Success(playlist)
                } else {
                    PlaylistInfoResult.Error.Generic(ErrorMessage.text("Invalid playlistInfo"))
                }

            }
            is ApiResult.NetworkError -> PlaylistInfoResult.Error.Network(response.error)
            is ApiResult.ErrorResult -> PlaylistInfoResult.Error.Generic(response.error)
        }
    }
}
