/*
 * Loads one page of history items from the server and turns the outcome into a LoadResult. The
 * request runs on the IO dispatcher, where every failure is caught, logged and sorted into a
 * network, HTTP or server error; JSON mismatches are also sent to the monitor. Back on the
 * caller's context, a successful body is mapped to history items along with the next cursor and a
 * more flag, while any error result becomes LoadResult.Error.
 */
package history

import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.monitoring.ErrorFactory
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.helpers.HttpErrorParser
import app.history.mapping.toApiResourceType
import app.history.mapping.toHistoryItem
import app.messaging.LoadResult
import app.messaging.MessagePager
import app.resource.SubjectType
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.request.HistoryGetRequest
import com.calvinor.android.http.model.response.ApiListHistoryItemsResponse
import com.squareup.moshi.JsonDataException
import history2.HistoryFilter
import logging.Logger
import java.io.IOException
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

/**
 * Only io() is used from dispatchers, which defaults to the shared Dispatchers object.
 */
@Suppress("LongParameterList")
class HistoryRepository(
    private val dispatchers: DispatcherProvider = Dispatchers,
    private val apiClient: ApiClient2,
    private val userImageUrlBuilder: UserNameFormatter,
    private val monitor: LogManager,
) : MessagePager {

    /**
     * Paging history loading.
     *
     * @param userId              The user id.
     * @param organizationId      The organization id.
     * @param resourceTypeInNames The resource types to load.
     * @param filter              Not used by this request.
     * @param maxResults          Max result returned.
     * @param cursor              cursor to load from server
     * @return the loaded history items, or the error
     */
    override suspend fun loadMessages(
        userId: String?,
        organizationId: String,
        resourceTypeInNames: List<SubjectType>,
        @Suppress("UNUSED_PARAMETER") filter: HistoryFilter,
        maxResults: Int,
        cursor: String?,
    ): LoadResult {
        val resourceTypes = resourceTypeInNames.map { it.toApiResourceType() }
        // A null userId is sent as an empty string, and filter is never read.
        val request =
            HistoryGetRequest(
                organizationId = organizationId,
                userId = userId.orEmpty(),
                resourceTypeIn = resourceTypes,
                maxResults = maxResults,
                cursor = cursor,

            )

        // The value kept here is the ApiResult; the inner response shadows this name only inside
        // the try.
        val response = withContext(dispatchers.io()) {
            try {
                val response = apiClient.fetchContentFeed(request)
                // The client may return a Retrofit Response rather than throwing; an unsuccessful
                // one becomes an HttpException so the catch below handles it like any other HTTP
                // failure.
                if (response is Response<*> && !response.isSuccessful) {
                    throw  HttpException(response)
                }
                app.api.ApiResult.Success(response)
            } catch (throwable: Throwable) {
                // Every failure is logged first, including those that end up as ServerError.
                Logger.forest.logError(throwable)
                when (throwable) {
                    is IOException -> {
                        app.api.ApiResult.NetworkError
                    }

                    is HttpException -> {
                        // The status code selects the ApiError, and the error body is parsed for
                        // detail.
                        val apiError = ApiError.fromCode(throwable.code())
                        app.api.ApiResult.GenericError(apiError, HttpErrorParser.parseHttpError(throwable))
                    }

                    is JsonDataException -> {
                        // A JSON shape mismatch is reported to the monitor, tagged with the
                        // response class name, and then treated as a server error.
                        val error = ErrorFactory.create(
                            ApiListHistoryItemsResponse::class.java.simpleName,
                            null,
                            throwable
                        )
                        monitor.setListener(error)
                        app.api.ApiResult.ServerError
                    }

                    else -> {

                        // Any other throwable also becomes ServerError.
                        app.api.ApiResult.ServerError
                    }
                }

            }


        }

        // Because this when has only two branches, NetworkError, GenericError and ServerError all
        // fall under ErrorResult.
        return when (response) {

            is ApiResult.Success -> {
                // Success wraps whatever the client returned, so the body is cast to the history
                // response here.
                val data = response.value as ApiListHistoryItemsResponse
                LoadResult.Success(
                    data.items.mapNotNull {
                        it.toHistoryItem(
                            organizationId,
                            userImageUrlBuilder
                        )
                    },
                    data.cursor,
                    data.more
                )
            }

            is ApiResult.ErrorResult -> {
                LoadResult.Error(response.error)
            }
        }


    }

}
