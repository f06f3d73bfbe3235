/*
 * Fetches link information for a URL shown in a widget and stores it offline under the content and
 * widget ids. The ids and URL are required. The in-progress event is posted, then the API call is
 * made. On success the body is always saved through the content resolver before the success event,
 * unlike the file list task, which saves only when asked. Failures follow the shared error-message
 * fallback and post a keyless error event.
 */
package app.sync3

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import app.api.ApiClient2
import app.di3.ResourceIds
import app.feed2.WidgetIframeResult
import app.links.TimeProvider
import app.offline.sync.OfflineWidgetIframeStore
import app.sync2.RefreshResolver
import app.sync2.SyncSpec
import com.calvinor.android.http.model.request.UrlInfoGetRequest
import com.calvinor.android.http.model.response.LinkResponse
import java.io.IOException
import logging.Logger
import org.apache.commons.lang3.StringUtils
import app.events.SyncEvent.EventType
import sync.requests.RequestEventListener

class WidgetIframeSync(context: Context, apiClient: ApiClient2, resolver: ContentResolver, refreshResolver: RefreshResolver, requestEventRepository: RequestEventListener, timeProvider: TimeProvider) : ResolverSyncTask(context, apiClient, resolver, refreshResolver, requestEventRepository, timeProvider) {

    fun sync(syncSpec: SyncSpec, syncResult: SyncResult): WidgetIframeResult {
        val contentId = requireNotNull(syncSpec.getString("key:contentId"))
        val widgetId = requireNotNull(syncSpec.getString("key:widgetId"))
        val url = requireNotNull(syncSpec.getString("key:url"))
        val eventType = EventType.WIDGET_IFRAME
        postInProgressEvent(eventType)
        var errorMessage: String?
        try {
            val request = UrlInfoGetRequest(url = url)
            val response = apiClient.fetchUrlInfo(request, LinkResponse.FIELDS)
            // The body is read before the success check and may be null; it is used only in the
            // success branch.
            val iframeResult = response.body() as LinkResponse?
            if (response.isSuccessful) {
                // The save runs inside the try, so an IOException from it is reported as a sync
                // error instead of a success.
                OfflineWidgetIframeStore(contentId, widgetId, resolver).save(iframeResult)
                postSuccessEvent(eventType)
                return WidgetIframeResult.Success(iframeResult!!)
            }
            errorMessage = response.errorMessage(context)
        } catch (exception: IOException) {
            syncResult.stats.numIoExceptions++
            errorMessage = context.getString(ResourceIds.ErrorMessage)
            Logger.LogForest.d(exception, "Error while synchronizing WidgetIframe")
        }
        // A null or blank message from the server is replaced by the default error string before
        // the error event is posted.
        if (errorMessage == null || StringUtils.isBlank(errorMessage)) {
            errorMessage = context.getString(ResourceIds.DefaultError)
        }
        postErrorEvent(EventType.WIDGET_IFRAME, errorMessage)
        return WidgetIframeResult.Error(errorMessage)
    }
}
