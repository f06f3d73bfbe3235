/*
 * Sends three kinds of analytics event batches through ApiClient2 and turns each outcome into a
 * domain result. Each post method runs the call on the IO dispatcher and throws HttpException for
 * an unsuccessful Retrofit Response. It then maps the thrown error to an ApiResult: IOException to
 * NoConnection, HttpException to NetworkError with its parsed code, and anything else to
 * UnknownError. That ApiResult becomes Success or Error, and failures are logged as warnings and
 * reported to OwnerCrashReporter. The CalviNor and Coveo paths count only some HTTP statuses as
 * failures, while the Play path treats every non-success as an error.
 */
package app.analytics2

import analytics.AnalyticRemoteDataSource
import android.content.Context
import app.api.ApiClient2
import app.api.ApiError
import api.ApiResult
import com.calvinor.android.analytics.domain.CoveoResult
import com.calvinor.android.analytics.domain.CalviNorResult
import com.calvinor.android.analytics.domain.PlayResult
import com.squareup.moshi.JsonDataException
import app.monitoring.ErrorFactory
import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.calvinor.android.http.model.request.CoveoEventRequest
import com.calvinor.android.http.model.request.PlayEventRequest
import app.helpers.DispatcherProvider
import app.helpers.HttpErrorParser
import app.helpers.OwnerCrashReporter
import java.io.IOException
import kotlinx.coroutines.withContext
import logging.Logger
import app.message.ErrorMessages
import app.error2.LogManager
import retrofit2.HttpException
import retrofit2.Response

/**
 * The context is used only to resolve error texts, and monitor only receives JSON parsing
 * failures.
 */
class AnalyticsSender(
    private val dispatchers: DispatcherProvider,
    private val context: Context,
    val apiClient: ApiClient2,
    private val monitor: LogManager
) : AnalyticRemoteDataSource {

    override suspend fun postCalviNorEvents(
        organizationId: String,
        requests: List<CalviNorEventRequest>
    ): CalviNorResult {
        // The network call and its error mapping run on the IO dispatcher, while the mapping to
        // CalviNorResult below runs back in the caller's context.
        val result = withContext(dispatchers.io()) {
            try {
                val response = apiClient.sendCalviNorEvents(organizationId, requests)
                // A Response with a non-2xx status does not throw on its own, so it is thrown here
                // to reach the HttpException branch; a return value that is not a Response is
                // always wrapped as Success.
                if (response is Response<*> && !response.isSuccessful) throw HttpException(response)
                ApiResult.Success(response)
            } catch (e: Throwable) {
                // Every failure is logged here first, whatever its type, before it is mapped.
                Logger.forest.logError(e)
                when (e) {
                    is IOException -> ApiResult.NoConnection
                    is HttpException -> ApiResult.NetworkError(
                        ApiError.fromCode(e.code()),
                        HttpErrorParser.parse(e)
                    )
                    is JsonDataException -> {
                        // Malformed JSON is also recorded with the monitor, but the caller still
                        // only sees UnknownError.
                        monitor.record(ErrorFactory.create(Response::class.java.simpleName, null, e))
                        ApiResult.UnknownError
                    }
                    else -> ApiResult.UnknownError
                }
            }
        }
        // If fromCode maps an HTTP failure to SERVICE_UNAVAILABLE, the result is Error, and if it
        // maps to any other ApiError outside the list, the result is Success. NoConnection and
        // UnknownError are neither Success nor NetworkError, so they fall to the ErrorResult
        // branch and return Error.
        return when (result) {
            is ApiResult.Success -> CalviNorResult.Success
            is ApiResult.NetworkError -> {
                // Only these statuses count as a failure; any other HTTP error is treated as sent.
                if (result.code in listOf(
                        ApiError.UNAUTHORIZED,
                        ApiError.BAD_GATEWAY,
                        ApiError.SERVICE_UNAVAILABLE
                    )
                ) {
                    val error = result.error
                    val errorMessage = ErrorMessages.resolveText(result.error, context)
                    Logger.forest.logWarning("Failed sending event requests: NetworkError", errorMessage)
                    // The resolved message is wrapped in a new Error, so the crash reporter gets a
                    // throwable built from the text rather than the caught exception.
                    OwnerCrashReporter.logException(Error(errorMessage))
                    CalviNorResult.Error(error)
                } else {
                    CalviNorResult.Success
                }
            }
            is ApiResult.ErrorResult -> {
                val error = result.error
                val errorMessage = ErrorMessages.resolveText(result.error, context)
                Logger.forest.logWarning("Failed sending event requests", errorMessage)
                OwnerCrashReporter.logException(Error(errorMessage))
                CalviNorResult.Error(error)
            }
        }
    }

    /**
     * Same flow as sendCalviNorEvents, with Coveo events and results.
     */
    override suspend fun postCoveoEvents(
        organizationId: String,
        requests: List<CoveoEventRequest>
    ): CoveoResult {
        // This uses the same dispatcher switch and exception mapping as the CalviNor call, but
        // calls sendCoveoEvents.
        val result = withContext(dispatchers.io()) {
            try {
                val response = apiClient.sendCoveoEvents(organizationId, requests)
                if (response is Response<*> && !response.isSuccessful) throw HttpException(response)
                ApiResult.Success(response)
            } catch (e: Throwable) {
                Logger.forest.logError(e)
                when (e) {
                    is IOException -> ApiResult.NoConnection
                    is HttpException -> ApiResult.NetworkError(
                        ApiError.fromCode(e.code()),
                        HttpErrorParser.parse(e)
                    )
                    is JsonDataException -> {
                        monitor.record(ErrorFactory.create(Response::class.java.simpleName, null, e))
                        ApiResult.UnknownError
                    }
                    else -> ApiResult.UnknownError
                }
            }
        }
        return when (result) {
            is ApiResult.Success -> CoveoResult.Success
            is ApiResult.NetworkError -> {
                // Only these statuses count as a failure; any other HTTP error is treated as sent.
                if (result.code in listOf(
                        ApiError.UNAUTHORIZED,
                        ApiError.BAD_GATEWAY,
                        ApiError.SERVICE_UNAVAILABLE
                    )
                ) {
                    val error = result.error
                    val errorMessage = ErrorMessages.resolveText(result.error, context)
                    Logger.forest.logWarning(
                        "Failed sending coveo requests: NetworkError", errorMessage
                    )
                    OwnerCrashReporter.logException(Error(errorMessage))
                    CoveoResult.Error(error)
                } else {
                    CoveoResult.Success
                }
            }
            is ApiResult.ErrorResult -> {
                val error = result.error
                val errorMessage = ErrorMessages.resolveText(result.error, context)
                Logger.forest.logWarning(
                    "Failed sending coveo requests", errorMessage
                )
                OwnerCrashReporter.logException(Error(errorMessage))
                CoveoResult.Error(error)
            }
        }
    }

    override suspend fun postPlayEvents(
        analyticsUrl: String,
        requests: List<PlayEventRequest>
    ): PlayResult {
        val result = withContext(dispatchers.io()) {
            try {
                // Play events go through fetchFilesByIds with the given analyticsUrl instead of an
                // organization id.
                val response = apiClient.fetchFilesByIds(analyticsUrl, requests)
                if (response is Response<*> && !response.isSuccessful) throw HttpException(response)
                ApiResult.Success(response)
            } catch (e: Throwable) {
                Logger.forest.logError(e)
                when (e) {
                    is IOException -> ApiResult.NoConnection
                    is HttpException -> ApiResult.NetworkError(
                        ApiError.fromCode(e.code()),
                        HttpErrorParser.parse(e)
                    )
                    is JsonDataException -> {
                        monitor.record(ErrorFactory.create(Response::class.java.simpleName, null, e))
                        ApiResult.UnknownError
                    }
                    else -> ApiResult.UnknownError
                }
            }
        }
        // The when has only two branches, so every non-success result ends as PlayResult.Error,
        // including any HTTP status. No status is treated as sent, unlike in the other two
        // methods.
        return when (result) {
            is ApiResult.Success -> PlayResult.Success
            is ApiResult.ErrorResult -> {
                val error = result.error
                val errorMessage = ErrorMessages.resolveText(result.error, context)
                Logger.forest.logWarning("Failed sending event requests", errorMessage)
                OwnerCrashReporter.logException(Error(errorMessage))
                PlayResult.Error(error)
            }
        }
    }
}
