package app.middleware11

import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.contracts.AppIntentState
import app.contracts.ContractMarker
import app.contracts.WebLinkContract
import app.destination.Destination
import app.helpers.DispatcherProvider
import app.helpers.ErrorUtils
import app.helpers.HttpErrorParser
import app.error2.ApiErrors
import app.error2.ErrorMonitorHolder
import app.error2.LogManager
import app.errorfactory.ErrorFactory
import logging.Logger
import app.store3.Store
import app.weblink.WebLinkAction
import com.squareup.moshi.JsonDataException
import ib1.w_2
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Middleware that, for a web link whose destination is a target redirect, calls removeItem on the
 * target URL in the background and reports failures.
 */
class RequestMiddleware(
    private val scope: CoroutineScope,
    private val apiClient: ApiClient2,
    private val dispatchers: DispatcherProvider,
    private val monitor: LogManager
) : (ContractMarker, Store<AppIntentState>, (ContractMarker) -> Unit) -> Unit {
    private var activeJob: Job? = null

    override fun invoke(
        action: ContractMarker,
        store: Store<AppIntentState>,
        next: (ContractMarker) -> Unit
    ) {
        // The action is passed on first, so the reducer sees it before the request starts and
        // whether or not the request fails.
        next(action)
        if (action is WebLinkContract) {
            (action.action as? WebLinkAction)?.webLinkDestination?.let { destination ->
                if (destination is Destination.TargetRedirect) {
                    val url = destination.targetUrl
                    // Only one request runs at a time: a newer redirect cancels the one still in
                    // flight.
                    activeJob?.cancel()
                    activeJob = scope.launch {
                        val result =
                            withContext(dispatchers.io) {
                                try {
                                    val response = apiClient.removeItem(url)
                                    // A response that is a w_2 and fails f() is rethrown as an
                                    // HttpException so it takes the same error path as a thrown
                                    // HTTP error.
                                    if (response is w_2<*> && !response.f()) {
                                        throw HttpException(response)
                                    }
                                    ApiResult.Success(response)
                                } catch (t: Throwable) {
                                    // Every failure is logged before being mapped to a result,
                                    // including cancellation of this job.
                                    Logger.logError(t)
                                    when (t) {
                                            is IOException -> {
                                            // e.g. network / DNS / timeout
                                            ApiResult.NetworkError
                                        }
                                        is HttpException -> {
                                            // e.g. error response with code
                                            val statusCode = t.a()
                                            ApiResult.GenericError(
                                                ApiError.fromCode(statusCode),
                                                HttpErrorParser.parseHttpError(t)
                                            )
                                        }
                                        is JsonDataException -> {
                                            // e.g. missing required field during unmarshalling
                                            val missingFieldError = w_2::class.java.simpleName
                                            val err = ErrorFactory.parsingError(
                                                missingFieldError,
                                                null,
                                                t
                                            )
                                            // Parsing failures go to the local monitor here; only
                                            // GenericError results reach ErrorMonitorHolder below.
                                            monitor.setListener(err)
                                            ApiResult.ServerError
                                        }
                                        else -> {
                                            ApiResult.ServerError
                                        }
                                    }
                                }
                            }
                        // Only HTTP errors are reported further; success, network and server
                        // errors are dropped.
                        when (result) {
                            is ApiResult.GenericError -> {
                                val errorMonitor = ErrorMonitorHolder.monitor
                                val e = ApiErrors.apiCallError(
                                    url,
                                    responseCode = result.code?.code,
                                    responseMessage = result.error.message
                                )
                                // When no monitor is held, the error is still logged on the next
                                // line.
                                errorMonitor?.setListener(e)
                                Logger.logMessage(e.toString())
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
