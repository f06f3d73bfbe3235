/*
 * Fetches a page of streams and queues it into the resolver through StreamBatchFactory, along with
 * the stream list ids. performSync posts an in-progress event, sets only the paging options that
 * are present, and calls the API. On success it queues the batch, records a refresh time with no
 * item key and returns a StreamListSuccess. Server errors and IOExceptions end in an error event
 * and a StreamListError with a user-facing message.
 */
package app.sync3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import com.calvinor.android.http.model.request.StreamListRequest;
import com.calvinor.android.http.model.response.ApiStreamListResponse;

import app.api.ApiClient2;
import app.api.ApiResponse;
import app.feed2.StreamListResult;
import app.offline.sync.StreamBatchFactory;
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

public final class StreamListSync extends ResolverSyncTask {

    private StreamListSync(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        super(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static StreamListSync create(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        return new StreamListSync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public StreamListResult performSync(SyncSpec syncSpec, SyncResult syncResult) {
        SyncEvent.EventType eventType = SyncEvent.EventType.STREAM_LIST;
        postInProgress(eventType);
        Integer maxResults = syncSpec.getInteger("key:maxResults");
        String cursor = syncSpec.getString("key:cursor");
        List streamListIds = syncSpec.getList("key:streamListIds");
        // A missing id list is replaced with an empty one before it reaches the batch factory.
        if (streamListIds == null) {
            streamListIds = Collections.emptyList();
        }
        StreamListRequest.Builder requestBuilder = StreamListRequest.builder();
        // maxResults and cursor are set only when present.
        if (maxResults != null) {
            requestBuilder.setMaxResults(maxResults);
        }
        if (cursor != null) {
            requestBuilder.setCursor(cursor);
        }
        String message = null;
        try {
            // Read before the fetch, so the refresh time marks the start of the request.
            Timestamp now = Timestamp.of(getTimeProvider().currentTimeMillis());
            StreamListRequest request = requestBuilder.build();
            ApiResponse<ApiStreamListResponse> response = (ApiResponse<ApiStreamListResponse>) getApiClient().fetchStreams(request, ApiStreamListResponse.FIELDS);
            if (response.isSuccess()) {
                ApiStreamListResponse streamListResponse = response.getBody();
                new StreamBatchFactory(getResolver()).enqueueBatch(streamListResponse, streamListIds);
                // The refresh entry takes no key, unlike the per-item entries of the other sync
                // tasks, and is written only after the batch is queued.
                getRefreshResolver().setNetworkEntry(now);
                postSuccess(eventType);
                return new StreamListResult.StreamListSuccess(streamListResponse);
            }
            message = response.errorMessage(getContext());
        } catch (IOException e) {
            // Recorded in the SyncResult passed in by the caller.
            syncResult.stats.numIoExceptions++;
            message = getContext().getString(ResourceIds.errorNetwork);
            Logger.LogForest.e(e, "Error while synchronizing StreamList");
        }
        // A null or empty server message is replaced; the network text from the catch block is
        // kept.
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(ResourceIds.errorGeneric);
        }
        postError(eventType, message);
        return new StreamListResult.StreamListError(message);
    }
}
