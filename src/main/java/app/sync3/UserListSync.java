/*
 * Fetches a page of users by explicit user ids and writes it to the resolver, following the
 * feed-based user sync but without sort or status filters. Every successful page goes through
 * UserBatchFactory. When a widget user id is given, the users are also applied to that widget with
 * the content id and the previous user ids. No events are posted and no refresh time is recorded.
 */
package app.sync3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import com.calvinor.android.http.model.request.UserListRequest;
import com.calvinor.android.http.model.response.ApiUserListResponse;

import app.api.ApiClient2;
import app.api.ApiResponse;
import app.feed2.UserListResult;
import app.offline.sync.UserBatch;
import app.offline.sync.UserBatchFactory;
import app.di3.ResourceIds;
import app.sync2.RefreshResolver;
import app.sync2.SyncSpec;
import app.links.TimeProvider;
import sync.requests.RequestEventListener;

import java.io.IOException;
import java.util.List;

public class UserListSync extends ResolverSyncTask {

    private UserListSync(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        super(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static UserListSync create(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        return new UserListSync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public UserListResult performSync(SyncSpec syncSpec, SyncResult syncResult) {
        String contentId = syncSpec.getString("key:contentId");
        String cursor = syncSpec.getString("key:cursor");
        List userIds = syncSpec.getList("key:userListIds");
        Integer maxResults = syncSpec.getInteger("key:maxResults");
        List oldUserIds = syncSpec.getList("key:previousUserIds");
        String widgetUserId = syncSpec.getString("key:widgetUserId");

        UserListRequest.Builder builder = UserListRequest.newBuilder();
        // User ids and maxResults are passed as read; the cursor is set only when present.
        builder.setUserIds(userIds);
        builder.setMaxResults(maxResults);
        if (cursor != null) {
            builder.setCursor(cursor);
        }

        String message;
        try {
            ApiResponse<ApiUserListResponse> response = getApiClient().fetchUsers(builder.build(), ApiUserListResponse.FIELDS);
            if (response.isSuccess()) {
                new UserBatchFactory(getResolver()).applyResponse(response.getBody());
                // Skipped when no widget user id was given; the users are still stored above.
                if (widgetUserId != null) {
                    new UserBatch(getResolver()).applyUsers(response.getBody(), contentId, widgetUserId, oldUserIds);
                }
                return new UserListResult.Success(response.getBody());
            }
            message = response.errorMessage(getContext());
        } catch (IOException e) {
            // The exception is dropped and only the network error text is kept.
            message = getContext().getString(ResourceIds.errorNetwork);
        }
        // An empty server message falls back to the generic error text.
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(ResourceIds.errorGeneric);
        }
        return new UserListResult.Error(message);
    }
}
