/*
 * Fetches media metadata, requests upload parameters and streams a local document to the returned
 * upload URL. prepareUpload asks the server for upload info for a file in a drive, checks the
 * returned media id and form data field, and yields MediaUploadInfo. uploadSecuredMedia then sends
 * the content-resolver stream with those parameters and returns a resource path built from
 * provider, drive id and media id. The two server calls run on the IO dispatcher and turn failures
 * into ApiResult variants: IOException becomes a network error, HTTP failures a generic error with
 * a parsed message, and JSON mapping failures are sent to the monitor and become a server error.
 */
package app.content8

import android.content.ContentResolver
import android.net.Uri
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.api.InputStreamRequestBody
import app.api.InputStreamRequestBody.ProgressListener
import app.api.ApiService
import app.documents3.DocumentFile
import app.documents3.DocumentSource2
import app.documents3.DriveProvider
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.SafeRunner
import app.helpers.HttpErrorParser
import logging.Logger
import app.media2.toUploadField
import app.media3.MediaGetResult
import app.media3.MediaUploadInfo
import app.media3.SecuredMediaUploader
import app.media3.UploadResult
import app.media3.UploadUrlResult
import app.monitoring.ErrorFactory
import app.util3.ErrorMessage
import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.request.MediaGetRequest
import com.calvinor.android.http.model.request.MediaUploadUrlRequest
import com.calvinor.android.http.model.request.SecuredMediaUploadRequest
import com.calvinor.android.http.model.response.ApiMediaUploadInfoResponse
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

class MediaRepositoryImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val contentResolver: ContentResolver,
    private val apiClient: ApiClient2,
    private val uploadClient: ApiService,
    private val monitor: LogManager,
) : SecuredMediaUploader {

    /**
     * Despite its name this only fetches media by id. It converts the ApiResult into a
     * MediaGetResult, casting a success value to ApiMedia and passing any ErrorResult's error
     * through unchanged.
     */
    override suspend fun uploadSecured(mediaId: String): MediaGetResult {
        val params = MediaGetRequest(mediaId = mediaId)
        val apiResult = getMediaFromServer(params)
        return when (apiResult) {
            is ApiResult.Success -> MediaGetResult.Success(apiResult.value as ApiMedia)
            is ApiResult.ErrorResult -> MediaGetResult.Error(apiResult.error)
        }
    }

    /**
     * Every Throwable from the call is caught here, so the caller always receives an ApiResult
     * rather than an exception.
     */
    private suspend fun getMediaFromServer(params: MediaGetRequest): ApiResult =
        withContext(dispatcherProvider.io()) {
            try {
                val media = apiClient.fetchMedia(params)
                // An unsuccessful HTTP response is reported as an HttpException
                if (media is Response<*> && !media.isSuccessful) {
                    // Rethrowing sends an unsuccessful Response through the same HttpException
                    // branch as a failure raised by Retrofit itself.
                    throw HttpException(media)
                }
                ApiResult.Success(media)
            } catch (t: Throwable) {
                // Each failure is logged before it is classified.
                Logger.e(t)
                when (t) {
                    is IOException -> ApiResult.NetworkError

                    is retrofit2.HttpException -> {
                        // The error may be null for status codes with no matching ApiError; the
                        // parsed message is kept either way.
                        val error: ApiError? = ApiError.fromCode(t.code())
                        val errorMessage = HttpErrorParser.parseHttpError(t)
                        ApiResult.GenericError(error, errorMessage)
                    }

                    is JsonDataException -> {
                        // No raw body is passed, so the report carries only the expected model
                        // name and the cause.
                        val exception = ErrorFactory
                            .create(
                                ApiMedia::class.java.simpleName,
                                jsonResponse = null,
                                cause = t,
                            )
                        monitor.setListener(exception)
                        ApiResult.ServerError
                    }

                    else -> ApiResult.ServerError
                }
            }
        }

    /**
     * This is not a suspend function and does not switch dispatcher, so it runs on whatever thread
     * the caller uses.
     */
    override fun uploadSecuredMedia(
        documentFile: DocumentFile,
        securedRepository: DocumentSource2,
        uploadInfo: MediaUploadInfo,
        progressListener: ProgressListener?,
    ): UploadResult {
        val uri = Uri.parse(documentFile.previewUrl)
        // Falls back to text/plain when the resolver reports no MIME type for the uri.
        val type = contentResolver.getType(uri) ?: "text/plain"
        val inputStream = contentResolver.openInputStream(uri)
        // A stream that cannot be opened fails the upload before any request is built.
        if (inputStream == null) {
            val errorMessage = ErrorMessage.create("Impossible to upload media from uri $uri")
            return UploadResult.Error(errorMessage)
        }
        // The stream and the optional progress listener are handed to the request body together.
        val trackableRequest =
            InputStreamRequestBody(inputStream, type, progressListener)
        val params = SecuredMediaUploadRequest(
            body = trackableRequest,
            filename = documentFile.name,
            url = uploadInfo.uploadUrl,
            httpMethod = uploadInfo.httpMethod,
            formDataField = uploadInfo.formDataField,
            headers = uploadInfo.headers,
        )
        // use closes the stream after the request whether it returns or throws. A null result from
        // runSafely and an unsuccessful response both count as failure.
        val isSuccess = inputStream.use {
            SafeRunner
                .runSafely { uploadClient.sendRequest(params) }
                ?.isSuccessful == true
        }
        return if (isSuccess) {
            // For example, drive id "d1" and media id "m9" give
            // "provider=<raw>/drive=d1/resource=m9".
            val parentPath = buildResourcePath(
                securedRepository.provider,
                securedRepository.id,
                uploadInfo.mediaId
            )
            UploadResult.Success(parentPath)
        } else {
            // Uses the same message as the case where the stream could not be opened.
            val errorMessage = ErrorMessage.create("Impossible to upload media from uri $uri")
            UploadResult.Error(errorMessage)
        }
    }

    override suspend fun prepareUpload(
        file: DocumentFile,
        securedRepository: DocumentSource2,
    ): UploadUrlResult {
        // The drive id is passed as both the drive and the resource, giving
        // "provider=<raw>/drive=d1/resource=d1" for drive "d1".
        val parentPath = buildResourcePath(
            securedRepository.provider,
            securedRepository.id,
            securedRepository.id
        )
        // requireNotNull throws IllegalArgumentException for a file without a name, before any
        // network call is made.
        val params = MediaUploadUrlRequest(
            lang = file.lang,
            success = "/upload",
            fileName = requireNotNull(file.name),
            parentPath = parentPath,
            shared = false,
        )
        val apiResult = getMediaUploadUrlFromServer(params)
        return when (apiResult) {
            is ApiResult.Success -> {
                val mediaInfo = apiResult.value as ApiMediaUploadInfoResponse
                val mediaId = mediaInfo.mediaId
                // Null when the response has no formDataField or when toUploadField yields null
                // for its value.
                val uploadField = mediaInfo.formDataField?.toUploadField()
                // The checks run in order, so a response that lacks both a media id and a usable
                // field reports the media id error.
                when {
                    mediaId == null ||
                        mediaId.isBlank() -> {
                        val error =
                            ErrorMessage.create("Impossible to read media at parentPath $parentPath, null mediaId")
                        UploadUrlResult.Error(error)
                    }
                    uploadField == null -> {
                        val value = mediaInfo.formDataField
                        val errorMessage =
                            "Impossible to read media at parentPath $parentPath" +
                                ", unexpected formDataField $value"
                        UploadUrlResult.Error(ErrorMessage.create(errorMessage))
                    }
                    else -> {
                        val uploadUrl = mediaInfo.uploadUrl
                        val httpMethod = mediaInfo.httpMethod
                        val headers = mediaInfo.headers
                        // mediaId is known to be non-null and not blank here, and uploadField
                        // non-null, because the earlier branches handled those cases.
                        val info = MediaUploadInfo(
                            uploadUrl = uploadUrl,
                            httpMethod = httpMethod,
                            formDataField = uploadField,
                            headers = headers,
                            mediaId = mediaId,
                        )
                        UploadUrlResult.Success(info)
                    }
                }
            }
            is ApiResult.ErrorResult -> UploadUrlResult.Error(apiResult.error)
        }
    }

    /**
     * Maps failures exactly as getMediaFromServer does, but reports JSON errors under the
     * upload-info response model name.
     */
    private suspend fun getMediaUploadUrlFromServer(
        params: MediaUploadUrlRequest,
    ): ApiResult =
        withContext(dispatcherProvider.io()) {
            try {
                val uploadInfo = apiClient.requestMediaUpload(params)
                // An unsuccessful HTTP response is reported as an HttpException
                if (uploadInfo is Response<*> && !uploadInfo.isSuccessful) {
                    throw HttpException(uploadInfo)
                }
                ApiResult.Success(uploadInfo)
            } catch (t: Throwable) {
                Logger.e(t)
                when (t) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(t.code()),
                        HttpErrorParser.parseHttpError(t)
                    )
                    is JsonDataException -> {
                        val exception = ErrorFactory.create(
                            ApiMediaUploadInfoResponse::class.java.simpleName,
                            jsonResponse = null,
                            cause = t
                        )
                        monitor.setListener(exception)
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }

    /**
     * Joins the parts into "provider=<raw>/drive=<driveId>/resource=<resourceKrn>" without
     * escaping them, so a slash inside any part appears in the path unchanged.
     */
    private fun buildResourcePath(provider: DriveProvider, driveId: String, resourceKrn: String) =
        "provider=" + provider.toApiProviderType().toRaw() + "/drive=" + driveId + "/" +
            "resource=" + resourceKrn
}
