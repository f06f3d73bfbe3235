/*
 * Asks the remote API whether an organization has any reported content, comments or posts, and
 * reduces the answer to a yes/no success or an error. fetchHasPendingReport builds the request,
 * runs the call on the IO dispatcher, classifies any failure into an ApiResult, then turns that
 * into a ReportResult.
 */
package app.raltavan

import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.helpers.HttpErrorParser.parseHttpError
import app.monitoring.ErrorFactory
import app.report.ContentKind
import app.report.ReportRemoteDataSource
import app.report.ReportResult
import com.calvinor.android.http.model.request.ReportedResourcesRequest
import com.calvinor.android.http.model.response.ApiReportListResponse
import com.squareup.moshi.JsonDataException
import java.io.IOException
import kotlinx.coroutines.withContext
import logging.Logger
import mapping.toApiType
import retrofit2.HttpException
import retrofit2.Response

internal class ReportListRepository(
    private val dispatchers: DispatcherProvider = Dispatchers,
    private val apiClient: ApiClient2,
    private val monitor: LogManager,
) : ReportRemoteDataSource {

    override suspend fun fetchHasPendingReport(organizationId: String): ReportResult {
        val channelTypes = listOf(
            ContentKind.CONTENT,
            ContentKind.COMMENT,
            ContentKind.POST,
        ).map { it.toApiType() }

        val body = ReportedResourcesRequest(
            organizationId,
            channelTypes,
            1,
        )

        // The inner fold yields only Success or an error result; Success becomes true or false
        // from the report list, and an error result passes its error through unchanged.
        return when (
            val result = withContext(dispatchers.io()) {
                // Every failure, including HTTP errors thrown below, is logged first. It then maps
                // as follows: IOException becomes NetworkError, and HttpException becomes a
                // generic error with its status code and parseHttpError's result.
                runCatching {
                    // The client may return a Retrofit Response or the body itself. A null body or
                    // one of another type fails the cast and ends as ServerError.
                    val response: Any? = apiClient.fetchReportedResources(reportData = body)
                    // An unsuccessful HTTP response is turned into an HttpException
                    if (response is Response<*> && !response.isSuccessful) {
                        throw HttpException(response)
                    }
                    (if (response is Response<*>) response.body() else response) as ApiReportListResponse
                }.onFailure { error ->
                    Logger.forest.logError(error)
                }.fold(
                    onSuccess = { ApiResult.Success(it) },
                    onFailure = { error ->
                        when (error) {
                            is IOException -> ApiResult.NetworkError
                            is HttpException -> ApiResult.GenericError(
                                ApiError.fromCode(error.code()),
                                parseHttpError(error),
                            )
                            is JsonDataException -> {
                                // Only malformed JSON is also passed to the monitor, tagged with
                                // the response class name, before becoming ServerError.
                                val appError = ErrorFactory.create(
                                    ApiReportListResponse::class.java.simpleName,
                                    null,
                                    error,
                                )
                                monitor.setListener(appError)
                                ApiResult.ServerError
                            }
                            else -> ApiResult.ServerError
                        }
                    },
                )
            }
        ) {
            is ApiResult.Success -> ReportResult.Success((result.value as ApiReportListResponse).isReported())
            is ApiResult.ErrorResult -> ReportResult.Error(result.error)
        }
    }

    /**
     * A null or empty report list counts as nothing reported.
     */
    private fun ApiReportListResponse.isReported(): Boolean = reportList?.isNotEmpty() ?: false
}
