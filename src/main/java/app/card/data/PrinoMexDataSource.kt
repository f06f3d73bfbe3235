/*
 * Fetches adaptive-card translation text and runs micro-app actions through the API client, doing
 * network work on ioContext. fetchRunCard passes a composite key to SuspendingLruCache.getOrLoad,
 * with fetchPrinoMex as the loader. Both request paths first turn library exceptions into
 * ApiException2 subtypes. An outer catch then reports whatever was thrown to the ErrorReporter and
 * returns null. Callers therefore get null both when a request fails and when there is no usable
 * result.
 */
package app.card.data

import api.client.ApiClient
import api.extensions.InstalledExtensionRequests
import api.extensions.MicroappRunRequests
import app.logging2.ErrorCategory
import app.logging2.ErrorReporter
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.network.error.ApiException2
import app.network.error.ApiException2.ConnectionException
import app.network.error.ApiException2.JsonConvertException2
import app.network.error.ApiException2.UnknownException
import app.util.SuspendingLruCache
import io.ktor.serialization.JsonConvertException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import microapp.data.network.model.ExtensionConfiguration
import microapp.data.network.model.RunAdaptiveCard
import run.data.RunRepositoryImpl.RemoteRunDataSource
import java.io.IOException
import kotlin.coroutines.CoroutineContext

/**
 * ioContext defaults to Dispatchers.IO, and every withContext call below uses it, so a
 * caller-supplied context decides where the requests run.
 */
internal class PrinoMexDataSource(
    private val apiRequest: ApiClient,
    private val coreMonitor: ErrorReporter,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : RemoteRunDataSource {

    /**
     * Keyed by extension id and version id.
     */
    private val singleFlight = SuspendingLruCache<String, String?>()

    /**
     * The extension id's length is prefixed so the concatenated key stays unambiguous: extension
     * "ab" with version "c" gives "2:abc", while extension "a" with version "bc" gives "1:abc".
     */
    override suspend fun fetchRunCard(
        extensionId: String,
        versionId: String
    ): String? = singleFlight.getOrLoad("${extensionId.length}:$extensionId$versionId") {
        fetchPrinoMex(extensionId, versionId)
    }

    /**
     * Yields null when settings, translations or data is absent or every translation value is
     * null; otherwise it yields the value of the first non-null entry in the map's iteration
     * order.
     */
    private suspend fun fetchPrinoMex(extId: String, versionId: String): String? {
        return withContext(ioContext) {
            try {
                // ApiException2 is caught before the final Exception branch and rethrown as is, so
                // it is not re-wrapped as an UnknownException; each wrapper keeps the original
                // message and only the cause's message.
                val extensionConfig = try {
                    apiRequest
                        .request<ExtensionConfiguration>(InstalledExtensionRequests.installedExtension(versionId, extId))
                } catch (jsonConvertException: JsonConvertException) {
                    throw JsonConvertException2("JsonConvertException: ${jsonConvertException.message}", jsonConvertException.cause?.message)
                } catch (noConnectionException: IOException) {
                    throw ConnectionException("NoConnectionException: ${noConnectionException.message}", noConnectionException.cause?.message)
                } catch (apiException: ApiException2) {
                    throw apiException
                } catch (e: Exception) {
                    throw UnknownException("UnknownException: ${e.message}", e.cause?.message)
                }

                // First translation entry that carries a value
                extensionConfig.settings?.translations?.data?.entries?.firstOrNull { (_, value) -> value != null }?.value
            } catch (throwable: Throwable) {
                // Everything thrown inside the outer try lands here, including the mapped
                // exceptions, and is reported at ERROR severity tagged as API.
                coreMonitor.report(
                    Log2(
                        message = "Error while retrieving adaptive card: ${throwable.message}",
                        severity = ErrorSeverity.ERROR,
                        recommendedTag = ErrorCategory.API,
                        throwable = throwable
                    )
                )
                null
            }
        }
    }

    /**
     * Mirrors fetchPrinoMex's error mapping; failures are reported and yield null.
     */
    override suspend fun executeAction(
        appId: String,
        appVersion: String,
        action: String,
        method: String,
        data: Map<String, Any>
    ): RunAdaptiveCard? {
        return withContext(ioContext) {
            try {
                try {
                    // The request builder receives appVersion before appId and data before method,
                    // which differs from this method's own parameter order.
                    apiRequest.request<RunAdaptiveCard>(
                        MicroappRunRequests.microappRun(
                            appVersion,
                            appId,
                            action,
                            data,
                            method
                        )
                    )
                } catch (jsonConvertException: JsonConvertException) {
                    throw JsonConvertException2("JsonConvertException: ${jsonConvertException.message}", jsonConvertException.cause?.message)
                } catch (noConnectionException: IOException) {
                    throw ConnectionException("NoConnectionException: ${noConnectionException.message}", noConnectionException.cause?.message)
                } catch (apiException: ApiException2) {
                    throw apiException
                } catch (e: Exception) {
                    throw UnknownException("UnknownException: ${e.message}", e.cause?.message)
                }
            } catch (throwable: Throwable) {
                // Uses the same message text as fetchPrinoMex, so the message alone does not show
                // which of the two calls failed.
                coreMonitor.report(
                    Log2(
                        message = "Error while retrieving adaptive card: ${throwable.message}",
                        severity = ErrorSeverity.ERROR,
                        recommendedTag = ErrorCategory.API,
                        throwable = throwable
                    )
                )
                null
            }
        }
    }
}
