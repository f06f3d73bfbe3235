/*
 * Loads content and sends content state updates through ApiClient2, turning every outcome into a
 * result value instead of throwing. Each request runs on the io dispatcher. A non-successful
 * Retrofit Response is rethrown as an HttpException, and every throwable is logged with Timber and
 * converted by toErrorResult. fetchContent then pairs the response with a locally stored instance
 * and maps it to Content. A missing instance gives a generic failure, while a null mapping or a
 * NOT_FOUND code gives NotFound.
 */
package app.content.repository

import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.content.mapper.toContent
import app.content2.ContentFetchResult
import app.content2.ContentRemoteDataSource
import app.content2.LoadResult
import app.content5.ContentIdentifier
import app.di3.ResourceIds
import app.error2.LogManager
import app.monitoring.ErrorFactory
import app.helpers.DispatcherProvider
import app.helpers.HttpErrorParser
import app.data.ContentField
import app.media3.TextTransform
import app.result3.UserNameFormatter
import app.util3.ErrorMessage
import com.calvinor.android.http.model.request.CallIdGenerator
import com.calvinor.android.http.model.request.ContentLikeRequest
import com.calvinor.android.http.model.request.ContentRequest
import com.calvinor.android.http.model.response.ContentResponse
import com.squareup.moshi.JsonDataException
import java.io.IOException
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

class RemoteContentRepository(
    private val dispatchers: DispatcherProvider,
    private val apiClient: ApiClient2,
    private val instanceLocalDataSource: ContentField,
    private val imageUrlBuilder: UserNameFormatter,
    private val mediaUrlBuilder: TextTransform,
    private val monitor: LogManager,
) : ContentRemoteDataSource {

    override suspend fun fetchContent(
        identifier: ContentIdentifier,
        contentId: String,
        isDraft: Boolean?,
    ): ContentFetchResult {
        // A new call id is generated for each request, and isDraft is forwarded as showHidden,
        // including when it is null.
        val request = ContentRequest(
            callId = CallIdGenerator.generate(),
            identifier = identifier,
            showHidden = isDraft,
        )

        val apiResponse = withContext(dispatchers.io()) {
            try {
                val response = apiClient.fetchTrackedItems(
                    contentData = request,
                    fields = ContentResponse.FIELDS,
                )

                // A returned Response does not throw on an error status by itself. Rethrowing it
                // as HttpException sends it through the same toErrorResult mapping as thrown HTTP
                // errors.
                if (response is Response<*> && !response.isSuccessful) {
                    throw HttpException(response)
                }

                ApiResult.Success(response)
            } catch (error: Throwable) {
                Timber.e(error)

                error.toErrorResult(
                    simpleName = ContentResponse::class.java.simpleName,
                )
            }
        }

        // Shared by two cases: generic HTTP errors other than NOT_FOUND, and responses whose
        // instance is not found locally.
        val genericFailure = ContentFetchResult.Failure(error = ErrorMessage.fromResource(ResourceIds.errorGeneric))

        return when (apiResponse) {
            is ApiResult.GenericError -> if (apiResponse.code == ApiError.NOT_FOUND) {
                ContentFetchResult.NotFound
            } else {
                genericFailure
            }
            is ApiResult.ErrorResult -> {
                ContentFetchResult.Failure(error = apiResponse.error)
            }
            is ApiResult.Success -> {
                val contentResponse = (apiResponse.value as ContentResponse).content
                // The response's instanceId must match one of the locally stored instances; with
                // no match the fetch fails generically rather than reporting NotFound.
                val instance = instanceLocalDataSource.getInstances().find {
                    it.id == contentResponse.instanceId
                } ?: return genericFailure

                // The method's contentId argument is passed to the mapper as organizationId, and a
                // null mapping result is reported as NotFound.
                val content = contentResponse.toContent(
                    instance = instance,
                    organizationId = contentId,
                    userImageUrlBuilder = imageUrlBuilder,
                    mediaUrlBuilder = mediaUrlBuilder,
                ) ?: return ContentFetchResult.NotFound

                ContentFetchResult.Success(content)
            }
        }
    }

    /**
     * The flag chooses which client call is made with the same ContentLikeRequest; the outcome is
     * only success or error.
     */
    override suspend fun updateRemoteContentState(contentId: String, useMediaStreams: Boolean): LoadResult {
        val request = ContentLikeRequest(
            id = contentId
        )

        val response = withContext(dispatchers.io()) {
            try {
                val response = if (useMediaStreams) {
                    apiClient.fetchMediaStreams(
                        likeRequest = request
                    )
                } else {
                    apiClient.fetchPlayVideoUrls(
                        likeRequest = request
                    )
                }

                if (response is Response<*> && !response.isSuccessful) {
                    throw HttpException(response)
                }

                ApiResult.Success(response)
            } catch (error: Throwable) {
                Timber.e(error)

                error.toErrorResult(
                    simpleName = Response::class.java.simpleName,
                )
            }
        }

        // This when has just two branches, so any result other than Success becomes
        // LoadResult.Error carrying that result's error.
        return when (response) {
            is ApiResult.ErrorResult -> LoadResult.Error(response.error)
            is ApiResult.Success -> LoadResult.Success
        }
    }

    /**
     * Maps a caught throwable to an ApiResult. IOException becomes NetworkError, and HttpException
     * becomes GenericError built from its status code and parsed error body. JsonDataException is
     * reported through the monitor before becoming ServerError, and anything else becomes
     * ServerError directly.
     */
    private fun Throwable.toErrorResult(
        simpleName: String,
    ): ApiResult {
        return when (this) {
            is IOException -> ApiResult.NetworkError
            is HttpException -> {
                val apiError = ApiError.fromCode(
                    code = code(),
                )
                ApiResult.GenericError(
                    code = apiError,
                    errorResponse = HttpErrorParser.parseHttpError(this),
                )
            }
            is JsonDataException -> {
                // simpleName labels which data type failed to parse; jsonResponse is null because
                // the raw body is not available at this point.
                val throwable = ErrorFactory.create(
                    dataType = simpleName,
                    jsonResponse = null,
                    cause = this,
                )

                // The parse failure is handed to monitor.setListener before ServerError is
                // returned.
                monitor.setListener(throwable)

                ApiResult.ServerError
            }
            else -> ApiResult.ServerError
        }
    }
}
