/*
 * Fetches one page of comments for a commentable item and stores it in the local comment cache.
 * performSync reads the request options from the SyncSpec, posts an in-progress event and calls
 * the API client. On success it inserts the comments, records the item's refresh time and posts a
 * success event. Server errors and IOExceptions both end in an error event and an OperationError
 * with a user-facing message, or the generic text when there is none.
 */
package app.sync3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import com.calvinor.android.http.model.request.CommentListRequest;
import com.calvinor.android.http.model.response.ApiCommentListResponse;

import app.api.ApiClient2;
import app.api.ApiResponse;
import app.feed2.OperationState;
import app.offline.sync.CommentCache;
import app.di3.ResourceIds;
import app.sync2.RefreshResolver;
import app.sync2.SyncSpec;
import app.time.Timestamp;
import app.links.TimeProvider;
import sync.requests.RequestEventListener;
import logging.Logger;
import app.events.SyncEvent;

import java.io.IOException;

public final class CommentSync extends ResolverSyncTask {
    private CommentSync(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        super(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static CommentSync create(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        return new CommentSync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    /**
     * Each return follows exactly one success or error event, which comes after the in-progress
     * event. Only IOException is caught, so other exceptions reach the caller.
     */
    public OperationState performSync(SyncSpec syncSpec, SyncResult syncResult) {
        String commentableItemId = syncSpec.getString("key:commentableItemId");
        SyncEvent.EventType eventType = SyncEvent.EventType.COMMENTS;
        postInProgressEvent(eventType, commentableItemId);

        // The optional paging and filter values go to the builder as read, with no null checks
        // here.
        String cursor = syncSpec.getString("key:cursor");
        Integer maxResults = syncSpec.getInteger("key:maxResults");
        String sortOrder = syncSpec.getString("key:sortOrder");
        Boolean withAnswers = syncSpec.getBoolean("key:withAnswers");

        CommentListRequest.Builder requestBuilder = CommentListRequest.builder()
                .setCommentableItemId(commentableItemId)
                .setCursor(cursor)
                .setMaxResults(maxResults)
                .setSortOrder(sortOrder)
                .setWithAnswers(withAnswers);
        String message = null;
        try {
            // The time is taken before the fetch, so the recorded refresh time marks when the
            // request started.
            Timestamp now = Timestamp.of(getTimeProvider().currentTimeMillis());

            CommentListRequest request = requestBuilder.build();

            ApiResponse<ApiCommentListResponse> response = (ApiResponse<ApiCommentListResponse>) getApiClient().fetchContentItems(request, ApiCommentListResponse.FIELDS);
            OperationState result = null;

            if (response.isSuccess()) {
                // Cache writes happen only here, on success, so a failed fetch leaves the stored
                // comments as they were.
                new CommentCache(getResolver()).insertComments(response.getBody(), request);
                // The refresh entry is keyed by the commentable item id and is written only after
                // the cache insert returns.
                getRefreshResolver().putAppEntry(commentableItemId, now);
                result = OperationState.OperationIdle.INSTANCE;
                postSuccessEvent(eventType, commentableItemId);
                return result;
            } else {
                // The server message may be empty; the check below replaces it with the generic
                // error text.
                message = response.errorMessage(getContext());
            }

        } catch (IOException e) {
            // Records the failure in the SyncResult the caller passed in.
            syncResult.stats.numIoExceptions++;
            message = getContext().getString(ResourceIds.errorNetwork);
            Logger.LogForest.e(e, "Error while synchronizing Comments");
        }
        // Covers a null or empty server message; the network text set in the catch block is kept
        // as is.
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(ResourceIds.errorGeneric);
        }
        postErrorEvent(SyncEvent.EventType.COMMENTS, message, commentableItemId);
        return new OperationState.OperationError(message);
    }
}
