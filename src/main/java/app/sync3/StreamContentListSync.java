/*
 * Fetches a page of content for a stream configuration and queues it, with the content list ids,
 * into the resolver through ContentBatchFactory. performSync posts an in-progress event, builds
 * the request with only the options that are present, and calls the API. On success it stores the
 * batch, records a header refresh entry and returns a ContentListSuccess. Server errors and
 * IOExceptions end in an error event and a ContentListError with a user-facing message.
 */
package app.sync3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import com.calvinor.android.http.model.request.StreamContentListRequest;
import com.calvinor.android.http.model.response.ApiContentListResponse;

import app.api.ApiClient2;
import app.api.ApiResponse;
import app.feed2.ContentListResult;
import app.offline.sync.ContentBatchFactory;
import app.di3.ResourceIds;
import app.sync2.RefreshResolver;
import app.sync2.SyncSpec;
import app.time.Timestamp;
import app.links.TimeProvider;
import sync.requests.RequestEventListener;
import logging.Logger;
import app.events.SyncEvent;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class StreamContentListSync extends ResolverSyncTask {

    private StreamContentListSync(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        super(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static StreamContentListSync create(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        return new StreamContentListSync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public ContentListResult performSync(SyncSpec syncSpec, SyncResult syncResult) {
        SyncEvent.EventType eventType = SyncEvent.EventType.STREAM_CONTENT_LIST;
        postInProgress(eventType);
        String streamConfigurationId = syncSpec.getString("key:streamConfigurationId");
        Integer maxResults = syncSpec.getInteger("key:maxResults");
        String cursor = syncSpec.getString("key:cursor");
        List contentListIds = syncSpec.getList("key:contentListIds");
        // A missing id list becomes an empty list, so the batch factory never receives null for
        // it.
        if (contentListIds == null) {
            contentListIds = Collections.emptyList();
        }
        StreamContentListRequest.Builder requestBuilder = StreamContentListRequest.builder().setConfigurationId(streamConfigurationId);
        // Cursor and maxResults are set only when present and are left unset on the builder
        // otherwise.
        if (cursor != null) {
            requestBuilder.setCursor(cursor);
        }
        if (maxResults != null) {
            requestBuilder.setMaxResults(maxResults);
        }
        String message;
        try {
            // Read before the fetch, so the header entry reflects when the request began.
            Timestamp now = Timestamp.of(getTimeProvider().currentTimeMillis());
            StreamContentListRequest request = requestBuilder.build();
            ApiResponse<ApiContentListResponse> response = (ApiResponse<ApiContentListResponse>) getApiClient().fetchStreamContent(request, ApiContentListResponse.FIELDS);
            if (response.isSuccess()) {
                ApiContentListResponse contentListResponse = response.getBody();
                new ContentBatchFactory(getResolver()).enqueueBatch(contentListResponse, streamConfigurationId, contentListIds);
                // The header entry is keyed by the stream configuration id and is written after
                // the batch is queued.
                getRefreshResolver().putHeaderEntry(streamConfigurationId, now);
                // Success events carry the configuration id, while the error event below carries
                // none.
                postSuccessEvent(eventType, streamConfigurationId);
                return new ContentListResult.ContentListSuccess(contentListResponse);
            }
            message = response.errorMessage(getContext());
        } catch (IOException e) {
            syncResult.stats.numIoExceptions++;
            message = getContext().getString(ResourceIds.errorNetwork);
            // The configuration id fills the %s placeholder in the log message.
            Logger.LogForest.e(e, "Error while synchronizing ContentList for Stream with id=%s", streamConfigurationId);
        }
        // An empty server message falls back to the generic error text.
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(ResourceIds.errorGeneric);
        }
        postError(eventType, message);
        return new ContentListResult.ContentListError(message);
    }
}
