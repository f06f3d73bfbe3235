/*
 * Downloads every instance page by page, sorted by name, applying each page to the local store as
 * it arrives and collecting the sanitized items. performSync loops, following the cursor returned
 * by each page until the server reports no more pages or a request fails. Events carry no item id.
 * The result is a Success with all collected items or an Error with a message.
 */
package app.sync3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import com.calvinor.android.http.model.request.InstanceListRequest;
import com.calvinor.android.http.model.response.ApiInstanceListResponse;

import app.api.ApiClient2;
import app.api.ApiResponse;
import app.feed2.PrivateEvent;
import app.offline.sync.InstanceBatch;
import app.di3.ResourceIds;
import app.sync2.RefreshResolver;
import app.sync2.SyncSpec;
import app.links.TimeProvider;
import sync.requests.RequestEventListener;
import logging.Logger;
import app.events.SyncEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class InstanceSync extends ResolverSyncTask {

    private InstanceSync(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        super(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static InstanceSync create(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        return new InstanceSync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public PrivateEvent performSync(SyncSpec syncSpec, SyncResult syncResult) {
        postInProgress(SyncEvent.EventType.INSTANCES);
        PrivateEvent result;
        // Items from all pages build up here. On error they are left out of the result, though
        // pages already applied stay in the resolver.
        List items = new ArrayList();
        // A null cursor requests the first page.
        String cursor = null;
        boolean isError = false;
        String message = null;
        do {
            try {
                // Requests ask for 100 per page, so 250 instances take three requests returning
                // 100, 100 and 50.
                InstanceListRequest request = InstanceListRequest.newBuilder()
                        .setMaxResults(100)
                        .setCursor(cursor).setSortOrder("name").build();
                ApiResponse<ApiInstanceListResponse> response = getApiClient().fetchContentVersions(request, ApiInstanceListResponse.FIELDS);
                if (response.isSuccess()) {
                    ApiInstanceListResponse body = response.getBody();
                    if (body.getSanitizedItems() != null) {
                        items.addAll(body.getSanitizedItems());
                    }
                    // Each page is written as soon as it arrives rather than after the loop.
                    new InstanceBatch(getResolver()).applyResponse(body);
                    // Only a hasMore of Boolean.TRUE continues; false or null ends the loop, and
                    // so does a null cursor.
                    if (body.getHasMore() == Boolean.TRUE) {
                        cursor = body.getCursor();
                    } else {
                        cursor = null;
                    }
                } else {
                    isError = true;
                    message = response.errorMessage(getContext());
                }
            } catch (IOException e) {
                syncResult.stats.numIoExceptions++;
                message = getContext().getString(ResourceIds.errorNetwork);
                Logger.LogForest.e(e, "Error while synchronizing Instances");
                isError = true;
            }
        } while (cursor != null && ! isError);
        if (isError) {
            // A server error with no message gets the generic text.
            if (TextUtils.isEmpty(message)) {
                message = getContext().getString(ResourceIds.errorGeneric);
            }
            postError(SyncEvent.EventType.INSTANCES, message);
        } else {
            postSuccess(SyncEvent.EventType.INSTANCES);
        }

        if (isError) {
            result = new PrivateEvent.Error(message);
        } else {
            result = new PrivateEvent.Success(items);
        }
        return result;
    }
}
