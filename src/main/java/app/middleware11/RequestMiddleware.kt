/*
 * Forwards each action, then, for a wrapped web link action whose portal link is a target
 * redirect, calls the API client's removeItem on that redirect URL in the background. Thrown
 * errors and unsuccessful responses become ApiResult values on the IO dispatcher. Only HTTP error
 * results are passed to the shared error monitor and logged. Each new redirect cancels the request
 * still held in activeJob.
 */
package app.middleware11

import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.contracts.AppIntentState
import app.contracts.ContractMarker
import app.contracts.ActionWrapper
import app.destination.Destination
import app.helpers.DispatcherProvider
import app.helpers.ErrorUtils
import app.helpers.HttpErrorParser
import app.error2.apiCallError
import app.error2.ErrorMonitorHolder
import app.error2.LogManager
import app.monitoring.ErrorFactory
import logging.Logger
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.weblink.WebLinkAction
import com.squareup.moshi.JsonDataException
import retrofit2.Response
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class RequestMiddleware(
    private val scope: CoroutineScope,
    private val apiClient: ApiClient2,
    private val dispatchers: DispatcherProvider,
    private val monitor: LogManager
) : Middleware<ContractMarker> {
    /**
     * Handle to the latest launched redirect request, kept so the next redirect can cancel it in
     * favour of the newer URL.
     */
    private var activeJob: Job? = null

    override fun invoke(
        action: ContractMarker,
        store: ApiFields<ContractMarker, *>,
        next: Next<Action>
    ) {
        // The action is forwarded first, so the state update happens whether or not a request
        // follows.
        next(action)
        if (action is ActionWrapper) {
            (action.action as? WebLinkAction)?.portalWebLink?.let { destination ->
                if (destination is Destination.TargetRedirect) {
                    val url = destination.targetUrl
                    activeJob?.cancel()
                    activeJob = scope.launch {
                        val result =
                            withContext(dispatchers.io()) {
                                try {
                                    val response = apiClient.removeItem(url)
                                    // A response that is a Response and not successful is rethrown as an
                                    // HttpException so it takes the same error path as a thrown
                                    // HTTP error.
                                    if (response is Response<*> && !response.isSuccessful) {
                                        throw HttpException(response)
                                    }
                                    ApiResult.Success(response)
                                } catch (t: Throwable) {
                                    // Every failure is logged here before it is classified,
                                    // including those that end up as a plain ServerError.
                                    Logger.logError(t)
                                    when (t) {
                                            is IOException -> {
                                            // e.g. network / DNS / timeout
                                            ApiResult.NetworkError
                                        }
                                        is HttpException -> {
                                            // e.g. error response with code
                                            val statusCode = t.code()
                                            // For example, a 404 response becomes a GenericError
                                            // carrying ApiError.fromCode(404) and the body parsed
                                            // by HttpErrorParser.
                                            ApiResult.GenericError(
                                                ApiError.fromCode(statusCode),
                                                HttpErrorParser.parseHttpError(t)
                                            )
                                        }
                                        is JsonDataException -> {
                                            // e.g. missing required field during unmarshalling
                                            val missingFieldError = Response::class.java.simpleName
                                            // A JSON mismatch is also sent to the monitor,
                                            // labelled with the simple class name of Retrofit's
                                            // Response, before it collapses to ServerError.
                                            val err = ErrorFactory.create(
                                                missingFieldError,
                                                null,
                                                t
                                            )
                                            monitor.setListener(err)
                                            ApiResult.ServerError
                                        }
                                        else -> {
                                            // Any other throwable becomes ServerError and, apart
                                            // from the log call above, is not reported.
                                            ApiResult.ServerError
                                        }
                                    }
                                }
                            }
                        // Only GenericError is reported. Success, network and server errors are
                        // ignored, so a successful response body is never used.
                        when (result) {
                            is ApiResult.GenericError -> {
                                val errorMonitor = ErrorMonitorHolder.monitor
                                // httpStatus is null whenever result.code is null.
                                val e = apiCallError(
                                    url,
                                    httpStatus = result.code?.code,
                                    errorMessage = result.error.text
                                )
                                errorMonitor?.setListener(e)
                                Logger.log(e.toString())
                            }
                            else -> {
                                ErrorUtils.ignoreResult()
                            }
                        }
                    }
                }
            }
        }
    }
}
