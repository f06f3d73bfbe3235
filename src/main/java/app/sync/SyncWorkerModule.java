package app.sync;

import android.content.ContentResolver;
import android.content.Context;

import app.api.ApiClient2;
import app.links.TimeProvider;
import app.sync2.RefreshResolver;
import sync.requests.RequestEventListener;
import sync.requests.UserListSyncer;
import sync.requests.UserListSyncerImpl;

/**
 * The component's SyncWorkerModule: it builds the user list syncer that SyncerFactory provides.
 */
public final class SyncWorkerModule {

    public SyncWorkerModule() {
    }

    /**
     * Every call creates a new syncer.
     */
    public UserListSyncer createSyncer(ApiClient2 api, Context context, RefreshResolver storage, RequestEventListener poster, ContentResolver contentResolver, TimeProvider syncHelper) {
        return new UserListSyncerImpl(api, context, storage, poster, contentResolver, syncHelper);
    }

}
