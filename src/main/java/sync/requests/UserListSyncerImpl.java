/*
 * Runs user list and user feed downloads synchronously. Each call packs its arguments into a
 * SyncSpec with item type USER_LIST and kind DOWNLOAD, adding the cursor only when one is given.
 * It then builds a fresh sync object from the stored dependencies and returns that object's
 * result. The two methods differ in the id list they send, and the feed also sends a fixed enabled
 * user status and a sort order.
 */
package sync.requests;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;

import app.api.ApiClient2;
import app.feed2.UserListResult;
import app.links.TimeProvider;
import app.sync2.RefreshResolver;
import app.sync2.SyncSpec;
import app.sync3.UserFeedSync;
import app.sync3.UserListSync;

import java.util.List;

public final class UserListSyncerImpl implements UserListSyncer {

    private final ApiClient2 api;

    private final Context context;

    private final ContentResolver contentResolver;

    private final RequestEventListener poster;

    private final RefreshResolver storage;

    private final TimeProvider syncHelper;

    public UserListSyncerImpl(ApiClient2 api, Context context, RefreshResolver storage, RequestEventListener poster, ContentResolver contentResolver, TimeProvider syncHelper) {
        this.api = api;
        this.context = context;
        this.storage = storage;
        this.poster = poster;
        this.contentResolver = contentResolver;
        this.syncHelper = syncHelper;
    }

    @Override
    public UserListResult syncUserList(String contentId, String widgetUserId, String cursor, int maxResults, List previousUserIds, List userListIds) {
        SyncSpec spec = SyncSpec.of(SyncSpec.ItemType.USER_LIST).setKind(SyncSpec.SyncKind.DOWNLOAD).putString("key:contentId", contentId).putList("key:userListIds", userListIds).putInteger("key:maxResults", maxResults).putList("key:previousUserIds", previousUserIds).putString("key:widgetUserId", widgetUserId);
        if (cursor != null) {
            // A null cursor leaves the key out entirely instead of storing a null value.
            spec = spec.putString("key:cursor", cursor);
        }
        // A new UserListSync is created on every call, so nothing is carried over between calls.
        UserListSync userListSync = UserListSync.create(this.context, this.api, this.contentResolver, this.storage, this.poster, this.syncHelper);
        // A new SyncResult is made for each call and is not kept after performSync returns.
        return userListSync.performSync(spec, new SyncResult());
    }

    @Override
    public UserListResult syncUserFeed(String contentId, String widgetUserId, String cursor, List userFeedIds, int maxResults, List previousUserIds, String sortOrder) {
        // Uses the same USER_LIST item type as syncUserList; this request differs by its
        // userFeedIds, a fixed "enabled" userStatus and a sortOrder.
        SyncSpec spec = SyncSpec.of(SyncSpec.ItemType.USER_LIST).setKind(SyncSpec.SyncKind.DOWNLOAD).putString("key:contentId", contentId).putList("key:userFeedIds", userFeedIds).putString("key:userStatus", "enabled").putInteger("key:maxResults", maxResults).putList("key:previousUserIds", previousUserIds).putString("key:sortOrder", sortOrder).putString("key:widgetUserId", widgetUserId);
        if (cursor != null) {
            spec = spec.putString("key:cursor", cursor);
        }
        // As in syncUserList, a fresh sync object is built per call from the same dependencies.
        UserFeedSync userFeedSync = UserFeedSync.create(this.context, this.api, this.contentResolver, this.storage, this.poster, this.syncHelper);
        return userFeedSync.performSync(spec, new SyncResult());
    }
}
