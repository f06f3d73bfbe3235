/*
 * Fetches one page of files for a widget in a content item, optionally stores the page offline,
 * and reports progress as keyless sync events. The in-progress event comes first, then the
 * required ids, language and page size are read and the request is built. On a successful response
 * the body is saved through the content resolver only when the spec enables persistence. The
 * success event is then posted and the result returned. Failures produce an error event and an
 * error result with a fallback message, as in the other sync tasks.
 */
package app.sync3

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import app.api.ApiClient2
import app.di3.ResourceIds
import app.feed2.WidgetFileListResult
import app.links.TimeProvider
import app.offline.sync.OfflineFileListStore
import app.offline.sync.OfflineFileListWriter
import app.sync2.RefreshResolver
import app.sync2.SyncSpec
import com.calvinor.android.http.model.request.WidgetFileListGetRequest
import com.calvinor.android.http.model.response.ApiDocumentListResponse
import com.calvinor.android.http.model.response.ApiWidgetFileListGetResponse
import java.io.IOException
import logging.Logger
import org.apache.commons.lang3.StringUtils
import app.events.SyncEvent.EventType
import sync.requests.RequestEventListener

class WidgetFileListSync(context: Context, apiClient: ApiClient2, refreshResolver: RefreshResolver, requestEventRepository: RequestEventListener, resolver: ContentResolver, timeProvider: TimeProvider) : ResolverSyncTask(context, apiClient, resolver, refreshResolver, requestEventRepository, timeProvider) {

    fun sync(syncSpec: SyncSpec, syncResult: SyncResult): WidgetFileListResult {
        val eventType = EventType.WIDGET_FILE_LIST
        // Posted before the spec is validated, so a missing id, language or page size throws after
        // this event.
        postInProgressEvent(eventType)
        val contentId = requireNotNull(syncSpec.getString("key:contentId"))
        val widgetId = requireNotNull(syncSpec.getString("key:widgetId"))
        val cursor = syncSpec.getString("key:cursor")
        val lang = requireNotNull(syncSpec.getString("key:lang"))
        val maxResults = requireNotNull(syncSpec.getInteger("key:maxResults"))
        val request = WidgetFileListGetRequest(contentId = contentId, cursor = cursor, lang = lang, maxResults = maxResults, widgetId = widgetId)
        // A missing flag counts as false, so persistence is off unless the spec enables it.
        val persist = syncSpec.getBoolean("key:enablePersistence") ?: false
        var errorMessage: String?
        try {
            val response = apiClient.fetchWidgetFiles(request, ApiDocumentListResponse.FIELDS)
            if (response.isSuccessful) {
                if (persist) {
                    // The save runs inside the try, so an IOException thrown while saving is
                    // counted and reported like a network failure, and no success event is posted.
                    val writer: OfflineFileListWriter = OfflineFileListStore(resolver)
                    writer.save(response.body(), request.contentId, request.widgetId)
                }
                postSuccessEvent(eventType)
                return WidgetFileListResult.Success(response.body() as ApiWidgetFileListGetResponse)
            }
            errorMessage = response.errorMessage(context)
        } catch (exception: IOException) {
            syncResult.stats.numIoExceptions++
            errorMessage = context.getString(ResourceIds.ErrorMessage)
            Logger.LogForest.d(exception, "Error while synchronizing widget file list")
        }
        if (errorMessage == null || StringUtils.isBlank(errorMessage)) {
            errorMessage = context.getString(ResourceIds.DefaultError)
        }
        // No key is passed, so error events from different widgets carry the same null key.
        postErrorEvent(EventType.WIDGET_FILE_LIST, errorMessage)
        return WidgetFileListResult.Error(errorMessage)
    }
}
