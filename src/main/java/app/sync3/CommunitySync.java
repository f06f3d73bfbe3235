/*
 * Fetches a community's details, keyed either by id or by a community slug plus an instance slug,
 * and writes them to the local community cache. performSync posts an in-progress event, builds the
 * reference and the request, and calls the API. On success it applies the body to the cache, marks
 * the refresh time and returns a Success holding the body. Server errors and IOExceptions end in
 * an error event and an Error result with a user-facing message.
 */
package app.sync3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import com.calvinor.android.http.model.request.CallIdGenerator;
import com.calvinor.android.http.model.request.CommunityAccessRequest;
import com.calvinor.android.http.model.response.CommunityResponse;

import app.api.ApiClient2;
import app.api.ApiResponse;
import app.feed2.ResponseOutcome;
import app.offline.sync.CommunityCache;
import app.di3.ResourceIds;
import app.sync2.RefreshResolver;
import app.sync2.SyncSpec;
import app.time.Timestamp;
import app.links.TimeProvider;
import app.community.select.CommunityRef;
import sync.requests.RequestEventListener;
import logging.Logger;
import app.events.SyncEvent;

import java.io.IOException;

public final class CommunitySync extends ResolverSyncTask {

    private CommunitySync(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        super(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static CommunitySync create(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        return new CommunitySync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    /**
     * Events and the refresh mark are keyed by the communityId read from the spec, which is null
     * when the slug pair is used.
     */
    public ResponseOutcome performSync(SyncSpec syncSpec, SyncResult syncResult) {
        Boolean areAnalyticsEnabled = syncSpec.getBoolean("key:areAnalyticsEnabled");
        String communityId = syncSpec.getString("key:communityId");
        String communitySlug = syncSpec.getString("key:communitySlug");
        String instanceSlug = syncSpec.getString("key:instanceSlug");
        SyncEvent.EventType eventType = SyncEvent.EventType.COMMUNITY_DETAILS;
        postInProgressEvent(eventType, communityId);
        String message = null;
        CommunityRef communityRef;
        try {
            // An id wins over slugs: with id "c1" and both slugs set, the lookup is ById("c1").
            if (communityId != null) {
                communityRef = new CommunityRef.ById(communityId);
            } else if (communitySlug != null && instanceSlug != null) {
                communityRef = new CommunityRef.BySlug(communitySlug, instanceSlug);
            } else {
                // Only IOException is caught below, so this exception reaches the caller after the
                // in-progress event and without an error event.
                throw new IllegalArgumentException("communityId OR communitySlug & instanceSlug, cannot be null");
            }
            // Time is read before the fetch, so the refresh mark reflects when the request
            // started.
            Timestamp now = Timestamp.of(getTimeProvider().currentTimeMillis());
            // Each request gets a fresh call id, and the analytics flag is passed as read.
            CommunityAccessRequest request = new CommunityAccessRequest(communityRef, CallIdGenerator.generate(), areAnalyticsEnabled);
            ApiResponse<CommunityResponse> response = (ApiResponse<CommunityResponse>) getApiClient().fetchCommunityAccess(request, CommunityResponse.FIELDS);
            ResponseOutcome result;
            if (response.isSuccess()) {
                CommunityResponse body = response.getBody();
                new CommunityCache(getResolver()).applyResponse(body);
                // The refresh time is recorded only after the cache has been updated.
                getRefreshResolver().markCommunityRefreshed(communityId, now);
                result = new ResponseOutcome.Success(body);
                postSuccessEvent(eventType, communityId);
                return result;
            }
            message = response.errorMessage(getContext());
        } catch (IOException e) {
            syncResult.stats.numIoExceptions++;
            message = getContext().getString(ResourceIds.errorNetwork);
            Logger.LogForest.e(e, "Error while synchronizing Community");
        }
        // A null or empty server message falls back to the generic error text.
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(ResourceIds.errorGeneric);
        }
        postErrorEvent(SyncEvent.EventType.COMMUNITY_DETAILS, message, communityId);
        return new ResponseOutcome.Error(message);
    }
}
