/*
 * Requests playback details for one video within an organization, asking only for
 * ApiPlayVideo.previewFields, and writes the response locally through PlayVideoLocalDataSource.
 * The organization and video ids form the request, while the content and widget ids only choose
 * where the result is stored. sync posts the in-progress event after all four required keys are
 * read, then one success or error event before returning a FetchResult. An IOException is counted
 * in the SyncResult. Other failures carry the API's error text or a default message.
 */
package app.sync3

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import app.api.ApiClient2
import app.di3.ResourceIds
import app.events.SyncEvent
import app.feed2.FetchResult
import logging.Logger
import app.offline.sync.PlayVideoLocalDataSource
import app.sync2.RefreshResolver
import app.sync2.SyncSpec
import sync.requests.RequestEventListener
import app.links.TimeProvider
import com.calvinor.android.http.model.ApiPlayVideo
import com.calvinor.android.http.model.request.VideoEmbedRequest
import com.calvinor.android.http.model.response.PlayVideoResponse
import java.io.IOException

class WidgetVideoPlaySync(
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

    fun sync(syncSpec: SyncSpec, syncResult: SyncResult): FetchResult {
        val organizationId =
            requireNotNull(syncSpec.getString("key:organizationId"))

        val contentId = requireNotNull(syncSpec.getString("key:contentId"))
        // Read from the "key:widgetId" entry and used only to scope local storage.
        val widgetContentId =
            requireNotNull(syncSpec.getString("key:widgetId"))
        val videoId =
            requireNotNull(syncSpec.getString("key:videoId"))

        postInProgressEvent(SyncEvent.EventType.WIDGET_PLAY)
        var resultResponse: PlayVideoResponse? = null
        var errMsg: String? = ""
        try {
            // Only the organization id and video id are sent to the server.
            val request = VideoEmbedRequest(organizationId, videoId)
            val call = apiClient.fetchCommunityDetails(
                request,
                ApiPlayVideo.previewFields
            )
            // The cast is nullable, so an absent body becomes null and fails the success check
            // instead of throwing.
            resultResponse = call.body() as PlayVideoResponse?
            if (call.isSuccessful && resultResponse != null) {
                // Written before the success event is posted, and scoped by content id and widget
                // content id so the stored playback data belongs to this widget.
                PlayVideoLocalDataSource(
                    contentId,
                    widgetContentId,
                    resolver
                )
                    .write(resultResponse)

                postSuccessEvent(SyncEvent.EventType.WIDGET_PLAY)
                return FetchResult.Success(resultResponse)
            } else {
                errMsg = call.errorMessage(context)
            }
        } catch (exception: IOException) {
            // SyncResult counts this as a soft error. Only IOException is caught, so other
            // exceptions propagate out of sync.
            syncResult.stats.numIoExceptions++
            errMsg = context.getString(ResourceIds.networkErrorMessage)
            Logger.d(exception, "Error while synchronizing WidgetVideo")
        }
        // Guarantees a non-null, non-blank message, so the !! assertions below cannot fail.
        if (errMsg.isNullOrBlank()) {
            errMsg = context.getString(ResourceIds.defaultErrorMessage)
        }
        postErrorEvent(SyncEvent.EventType.WIDGET_PLAY, errMsg!!)
        return FetchResult.Error(errMsg!!)
    }
}
