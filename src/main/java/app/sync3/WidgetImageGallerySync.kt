/*
 * Fetches one page of a widget's image gallery from the API and saves it for offline use through
 * OfflineFileListStore, keyed by content id and widget id. sync posts an in-progress event first,
 * and every path that returns posts exactly one success or error event before it returns a
 * WidgetImageGalleryResult. An IOException is counted in the caller's SyncResult and reported with
 * the localized network error message. Any other failed response carries the API's error text, or
 * a default message when that text is empty.
 */
package app.sync3

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import app.api.ApiClient2
import app.di3.ResourceIds
import app.events.SyncEvent
import app.feed2.WidgetImageGalleryResult
import logging.Logger
import app.offline.sync.OfflineFileListStore
import app.sync2.RefreshResolver
import app.sync2.SyncSpec
import sync.requests.RequestEventListener
import app.links.TimeProvider
import com.calvinor.android.http.model.request.WidgetImageGalleryGetRequest
import com.calvinor.android.http.model.response.ApiDocumentListResponse
import com.calvinor.android.http.model.response.ApiResponse
import com.calvinor.android.http.model.response.ApiWidgetImageGalleryGetResponse
import java.io.IOException

class WidgetImageGallerySync(
    context: Context,
    apiClient: ApiClient2,
    refreshResolver: RefreshResolver,
    requestEventRepository: RequestEventListener,
    resolver: ContentResolver,
    timeProvider: TimeProvider
) : ResolverSyncTask(
    context,
    apiClient,
    resolver,
    refreshResolver,
    requestEventRepository,
    timeProvider
) {

    fun sync(syncSpec: SyncSpec, syncResult: SyncResult): WidgetImageGalleryResult {
        postInProgressEvent(SyncEvent.EventType.WIDGET_IMAGE_GALLERY)
        // Every field except cursor is required. A missing one makes requireNotNull throw
        // IllegalArgumentException, which is not caught below. maxResults is converted from the
        // spec's integer value with toInt.
        val request = WidgetImageGalleryGetRequest(
            contentId = requireNotNull(syncSpec.getString("key:contentId")),
            widgetId = requireNotNull(syncSpec.getString("key:widgetId")),
            cursor = syncSpec.getString("key:cursor"),
            lang = requireNotNull(syncSpec.getString("key:lang")),
            maxResults = requireNotNull(syncSpec.getInteger("key:maxResults")).toInt()
        )

        // Starts as an empty string, which counts as blank, so any path that never sets a real
        // message ends with the default error text.
        var errMsg: String? = ""
        try {
            val apiResponse = apiClient.fetchWidgetImages(
                request,
                ApiDocumentListResponse.FIELDS
            )

            if (apiResponse.isSuccessful) {
                // The body is saved before the success event is posted. The same body is cast to
                // ApiResponse for storage and to ApiWidgetImageGalleryGetResponse for the returned
                // result.
                OfflineFileListStore(resolver).save(
                    apiResponse.body() as ApiResponse,
                    request.contentId,
                    request.widgetId
                )
                postSuccessEvent(SyncEvent.EventType.WIDGET_IMAGE_GALLERY)
                return WidgetImageGalleryResult.WidgetImageGallerySuccess(apiResponse.body() as ApiWidgetImageGalleryGetResponse)
            } else {
                errMsg = apiResponse.errorMessage(context)
            }
        } catch (exception: IOException) {
            // SyncResult counts numIoExceptions as a soft error. Only IOException is caught here,
            // so other exceptions leave sync without an error event.
            syncResult.stats.numIoExceptions++
            errMsg = context.getString(ResourceIds.networkErrorMessage)
            Logger.d(
                exception,
                "Error while synchronizing widget image gallery"
            )
        }

        // Covers a null or blank message from errorMessage and the untouched initial empty string.
        if (errMsg.isNullOrBlank()) {
            errMsg = context.getString(ResourceIds.defaultErrorMessage)
        }
        postErrorEvent(SyncEvent.EventType.WIDGET_IMAGE_GALLERY, errMsg)
        return WidgetImageGalleryResult.WidgetImageGalleryError(errMsg)
    }
}
