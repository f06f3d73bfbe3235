/*
 * Fetches mandatory-read data for one content item within an organization and writes it locally
 * through MandatoryReadWriter. A NOT_FOUND response counts as success: a response object is built
 * from the content id alone and written the same way as a real one. sync posts the in-progress
 * event only after both ids are read, then posts one success or error event before returning a
 * MandatoryReadResult. An IOException becomes a network error counted in the SyncResult. Every
 * other failure uses the API's error text, or a default message when that text is blank.
 */
package app.sync3

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import app.api.ApiClient2
import app.api.ApiError
import app.di3.ResourceIds
import app.events.SyncEvent
import app.feed2.MandatoryReadResult
import logging.Logger
import app.offline.sync.MandatoryReadWriter
import app.sync2.RefreshResolver
import app.sync2.SyncSpec
import sync.requests.RequestEventListener
import app.links.TimeProvider
import com.calvinor.android.http.model.request.WidgetMandatoryReadDataRequest
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse
import java.io.IOException

class WidgetMandatoryReadSync(
    context: Context,
    apiClient: ApiClient2,
    resolver: ContentResolver,
    refreshResolver: RefreshResolver,
    requestEventRepository: RequestEventListener,
    timeProvider: TimeProvider
) : ResolverSyncTask(
    context,
    apiClient,
    resolver,
    refreshResolver,
    requestEventRepository,
    timeProvider
) {

    fun sync(syncSpec: SyncSpec, syncResult: SyncResult): MandatoryReadResult {
        // Both ids are required. A missing one throws IllegalArgumentException before the
        // in-progress event is posted, so no event is sent at all.
        val organizationId =
            requireNotNull(syncSpec.getString("key:organizationId"))
        val contentId = requireNotNull(syncSpec.getString("key:contentId"))
        postInProgressEvent(SyncEvent.EventType.WIDGET_MANDATORY_READ)
        var resultResponse: ApiWidgetMandatoryReadDataResponse? = null
        // Empty, and so blank. A path that leaves it unchanged, such as a successful call with a
        // null body, ends with the default error message.
        var errMsg: String? = ""

        try {
            val request = WidgetMandatoryReadDataRequest(
                organizationId = organizationId,
                contentId = contentId
            )
            val apiResponse = apiClient.fetchMandatoryReads(request)
            // The cast is nullable, so a missing body yields null instead of failing the cast. The
            // success branch checks for that null explicitly.
            resultResponse = apiResponse.body() as ApiWidgetMandatoryReadDataResponse?
            if (apiResponse.isSuccessful && resultResponse != null) {
                MandatoryReadWriter(resolver)
                    .write(resultResponse)
                postSuccessEvent(SyncEvent.EventType.WIDGET_MANDATORY_READ)
                // Never null here: a successful response without a body is reported as an error
                // below, because only the NOT_FOUND branch builds a value itself.
                return MandatoryReadResult.MandatoryReadSuccess(resultResponse!!)
            } else if (!apiResponse.isSuccessful) {
                // Not found: store an empty mandatory read entry for this content
                if (apiResponse.code == ApiError.NOT_FOUND.code()) {
                    // Built from contentId with null as the second argument, so the writer stores
                    // an entry for this content even though the server returned none.
                    resultResponse =
                        ApiWidgetMandatoryReadDataResponse(contentId, null)
                    MandatoryReadWriter(resolver)
                        .write(resultResponse)
                    postSuccessEvent(SyncEvent.EventType.WIDGET_MANDATORY_READ)
                    return MandatoryReadResult.MandatoryReadSuccess(resultResponse)
                }
                // Any other failure code, for example 403 or 500, takes the server's error text.
                errMsg = apiResponse.errorMessage(context)
            }
        } catch (exception: IOException) {
            // SyncResult counts numIoExceptions as a soft error for the sync run.
            syncResult.stats.numIoExceptions++
            errMsg = context.getString(ResourceIds.networkErrorMessage)
            Logger.d(exception, "Error while synchronizing WidgetMandatoryRead")
        }

        // Replaces a null or blank message, including the initial empty string left by a
        // successful call without a body.
        if (errMsg.isNullOrBlank()) {
            errMsg = context.getString(ResourceIds.defaultErrorMessage)
        }
        postErrorEvent(SyncEvent.EventType.WIDGET_MANDATORY_READ, errMsg)
        return MandatoryReadResult.MandatoryReadError(errMsg)
    }
}
