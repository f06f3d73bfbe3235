/*
 * Fetches video data for one widget of a content item, asking only for
 * ApiWidgetVideoDataGetResponse.FIELDS, and applies it to local storage through
 * WidgetVideoOperationBuilder. sync reads both ids before posting the in-progress event, then
 * posts exactly one success or error event before returning a WidgetVideoDataResult. A successful
 * call with a null body is reported as an error. An IOException is counted in the SyncResult and
 * reported with the network error message.
 */
package app.sync3

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import app.api.ApiClient2
import app.di3.ResourceIds
import app.events.SyncEvent
import app.feed2.WidgetVideoDataResult
import logging.Logger
import app.offline.sync.WidgetVideoOperationBuilder
import app.sync2.RefreshResolver
import app.sync2.SyncSpec
import sync.requests.RequestEventListener
import app.links.TimeProvider
import com.calvinor.android.http.model.request.WidgetVideoDataGetRequest
import com.calvinor.android.http.model.response.ApiWidgetVideoDataGetResponse
import java.io.IOException

class WidgetVideoDataSync(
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

    fun sync(syncSpec: SyncSpec, syncResult: SyncResult): WidgetVideoDataResult {
        // These keys are required. A missing one throws IllegalArgumentException before any event
        // is posted.
        val contentId = requireNotNull(syncSpec.getString("key:contentId"))
        val widgetId = requireNotNull(syncSpec.getString("key:widgetId"))
        postInProgressEvent(SyncEvent.EventType.WIDGET_VIDEO)
        var resultResponse: ApiWidgetVideoDataGetResponse? = null
        var errMsg: String? = ""
        try {
            val request = WidgetVideoDataGetRequest(
                contentId = contentId,
                widgetId = widgetId
            )
            val apiResponse = apiClient.fetchWidgetVideoData(
                request,
                ApiWidgetVideoDataGetResponse.FIELDS
            )
            // The cast is nullable, so an empty body becomes null and is rejected by the check
            // below instead of throwing.
            resultResponse = apiResponse.body() as ApiWidgetVideoDataGetResponse?

            if (apiResponse.isSuccessful && resultResponse != null) {
                // Local data is updated before the success event is posted.
                WidgetVideoOperationBuilder(resolver).applyResponse(resultResponse)
                postSuccessEvent(SyncEvent.EventType.WIDGET_VIDEO)
                return WidgetVideoDataResult.WidgetVideoSuccess(resultResponse)
            } else {
                // Reached both for failed calls and for successful calls without a body. If
                // errorMessage yields null or blank text, the default message is used below.
                errMsg = apiResponse.errorMessage(context)
            }
        } catch (exception: IOException) {
            // SyncResult counts this as a soft error. Only IOException is caught, so other
            // exceptions propagate out of sync.
            syncResult.stats.numIoExceptions++
            errMsg = context.getString(ResourceIds.networkErrorMessage)
            Logger.d(exception, "Error while synchronizing WidgetVideo")
        }

        if (errMsg.isNullOrBlank()) {
            errMsg = context.getString(ResourceIds.defaultErrorMessage)
        }
        postErrorEvent(SyncEvent.EventType.WIDGET_VIDEO, errMsg)
        return WidgetVideoDataResult.WidgetVideoError(errMsg)
    }
}
