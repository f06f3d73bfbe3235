/*
 * Fetches the widget link list for one instance and reports its progress as sync events keyed by
 * the instance id. The sync method posts an in-progress event and calls the API. A successful
 * response posts a success event and returns the body as a success result. An unsuccessful
 * response or an IOException instead leads to one error event and an error result carrying a
 * message.
 */
package app.sync3

import android.content.Context
import android.content.SyncResult
import app.api.ApiClient2
import app.di3.ResourceIds
import app.feed2.CategoryListResult
import app.sync2.SyncSpec
import com.calvinor.android.http.model.request.WidgetLinksRequest
import com.calvinor.android.http.model.response.ApiProviderListResponse
import java.io.IOException
import logging.Logger
import org.apache.commons.lang3.StringUtils
import app.events.SyncEvent.EventType
import sync.requests.RequestEventListener

class CategoryListSync(context: Context,
                       apiClient: ApiClient2,
                       requestEventRepository: RequestEventListener) : SyncTask(context, apiClient, requestEventRepository) {

    fun sync(syncSpec: SyncSpec, syncResult: SyncResult): CategoryListResult {
        // requireNotNull throws IllegalArgumentException here, before any event is posted, when
        // the spec has no instance id.
        val instanceId = requireNotNull(syncSpec.getString("key:instanceId"))
        val eventType = EventType.CATEGORY_LIST
        postInProgressEvent(eventType, instanceId)
        val request = WidgetLinksRequest(instanceId = instanceId)
        var errorMessage: String?
        try {
            val response = apiClient.fetchWidgetLinks(request, ApiProviderListResponse.FIELDS)
            if (response.isSuccessful) {
                postSuccessEvent(eventType, instanceId)
                return CategoryListResult.Success(response.body() as ApiProviderListResponse)
            }
            errorMessage = response.errorMessage(context)
        } catch (exception: IOException) {
            syncResult.stats.numIoExceptions++
            errorMessage = context.getString(ResourceIds.ErrorMessage)
            Logger.LogForest.d(exception, "Error while synchronizing category list")
        }
        // A null or blank server message is replaced by the default error string, so listeners and
        // callers get readable text instead.
        if (errorMessage == null || StringUtils.isBlank(errorMessage)) {
            errorMessage = context.getString(ResourceIds.DefaultError)
        }
        postErrorEvent(EventType.CATEGORY_LIST, errorMessage, instanceId)
        return CategoryListResult.Error(errorMessage)
    }
}
