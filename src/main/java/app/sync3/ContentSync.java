/*
 * Fetches one content item's details, keyed by id or by a content slug plus an instance slug, and
 * applies them to the local content cache. performSync posts an in-progress event, builds the
 * identifier and the request, and calls the API. On success it updates the cache, records a
 * refresh entry and returns a Success with the body. Server errors and IOExceptions end in an
 * error event and an Error result with a user-facing message.
 */
package app.sync3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import com.calvinor.android.http.model.request.CallIdGenerator;
import com.calvinor.android.http.model.request.ContentRequest;
import com.calvinor.android.http.model.response.ContentResponse;

import app.api.ApiClient2;
import app.api.ApiResponse;
import app.feed2.ResponseResult;
import app.content5.ContentIdentifier;
import app.offline.sync.ContentCache;
import app.di3.ResourceIds;
import app.sync2.RefreshResolver;
import app.sync2.SyncSpec;
import app.time.Timestamp;
import app.links.TimeProvider;
import sync.requests.RequestEventListener;
import logging.Logger;
import app.events.SyncEvent;

import java.io.IOException;
import java.util.ArrayList;

public final class ContentSync extends ResolverSyncTask {

    private ContentSync(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        super(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static ContentSync create(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        return new ContentSync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public ResponseResult performSync(SyncSpec syncSpec, SyncResult syncResult) {
        // The analytics flag is sent as the request's tracking argument.
        Boolean isTrackContent = syncSpec.getBoolean("key:areAnalyticsEnabled");
        String contentId = syncSpec.getString("key:contentId");
        String slug = syncSpec.getString("key:contentSlug");
        String instanceSlug = syncSpec.getString("key:instanceSlug");
        SyncEvent.EventType eventType = SyncEvent.EventType.CONTENT_DETAILS;
        postInProgressEvent(eventType, contentId);
        String message = null;
        ContentIdentifier id;
        try {

            // The id is preferred when present; ById gets an empty list and BySlug a null third
            // argument.
            if (contentId != null) {
                id = new ContentIdentifier.ById(contentId, new ArrayList());
            } else if (slug != null && instanceSlug != null) {
                id = new ContentIdentifier.BySlug(slug, instanceSlug, null);
            } else {
                // Not caught below, since only IOException is handled, so it reaches the caller
                // with no error event posted.
                throw new IllegalArgumentException("contentId OR contentSlug & instanceSlug, cannot be null");
            }

            // Read before the fetch, so the refresh entry reflects when the request began.
            Timestamp now = Timestamp.of(getTimeProvider().currentTimeMillis());
            // A new call id is generated for every request.
            ContentRequest request = new ContentRequest(CallIdGenerator.generate(), id, isTrackContent);
            ApiResponse<ContentResponse> response = (ApiResponse<ContentResponse>) getApiClient().fetchTrackedItemsDetail(request, ContentResponse.FIELDS);
            ResponseResult result;
            if (response.isSuccess()) {
                ContentResponse body = response.getBody();
                new ContentCache(getResolver()).applyResponse(body);
                // Keyed by contentId, which is null when the item was looked up by slug.
                getRefreshResolver().putFeatureEntry(contentId, now);
                result = new ResponseResult.Success(body);
                postSuccessEvent(eventType, contentId);
                return result;
            }
            // Reached only on a non-success response; the cache and the refresh entry are left
            // untouched.
            message = response.errorMessage(getContext());
        } catch (IOException e) {
            syncResult.stats.numIoExceptions++;
            message = getContext().getString(ResourceIds.errorNetwork);
            Logger.LogForest.e(e, "Error while synchronizing Content");
        }
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(ResourceIds.errorGeneric);
        }
        postErrorEvent(SyncEvent.EventType.CONTENT_DETAILS, message, contentId);
        return new ResponseResult.Error(message);
    }
}
