/*
 * Fetches a page of users for given user feeds, filtered by status and sorted as requested, and
 * writes it to the resolver. Every successful page goes through UserBatchFactory. When a widget
 * user id is given, the page is also applied to that widget's user list with the content id and
 * the previous user ids. No events are posted and no refresh time is recorded.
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

public final class UserFeedSync extends ResolverSyncTask {

    private UserFeedSync(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        super(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static UserFeedSync create(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        return new UserFeedSync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public UserListResult performSync(SyncSpec syncSpec, SyncResult syncResult) {
        String contentId = syncSpec.getString("key:contentId");
        List userFeedIds = syncSpec.getList("key:userFeedIds");
        Integer maxResult = syncSpec.getInteger("key:maxResults");
        String cursor = syncSpec.getString("key:cursor");
        String sortOrder = syncSpec.getString("key:sortOrder");
        String userStatus = syncSpec.getString("key:userStatus");
        String widgetUserId = syncSpec.getString("key:widgetUserId");
        List previousUserIds = syncSpec.getList("key:previousUserIds");

        UserListRequest.Builder builder = UserListRequest.newBuilder();
        // Feed ids, maxResults, sort order and status are passed as read; only the cursor is
        // checked for null.
        builder.setFeedIds(userFeedIds).setMaxResults(maxResult).setSortOrder(sortOrder).setStatus(userStatus);
        if (cursor != null) {
            builder.setCursor(cursor);
        }
        String message;

        try {
            // The request is built inline and sent once; there is no paging loop.
            ApiResponse<ApiUserListResponse> response = getApiClient().fetchUsers(builder.build(), ApiUserListResponse.FIELDS);
            if (response.isSuccess()) {
                new UserBatchFactory(getResolver()).applyResponse(response.getBody());
                // Without a widget user id, the per-widget batch is skipped.
                if (widgetUserId != null) {
                    new UserBatch(getResolver()).applyUsers(response.getBody(), contentId, widgetUserId, previousUserIds);
                }
                return new UserListResult.Success(response.getBody());
            }
            message = response.errorMessage(getContext());
        } catch (IOException e) {
            // Only the message is kept from an IOException; the exception itself is dropped.
            message = getContext().getString(ResourceIds.errorNetwork);
        }
        // A server error without a message gets the generic text.
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(ResourceIds.errorGeneric);
        }
        return new UserListResult.Error(message);
    }
}
