package sync.requests;

import android.content.ContentResolver;
import android.content.Context;

import app.api.ApiClient2;
import app.links.TimeProvider;
import app.sync2.RefreshResolver;

import inject.Checks;
import inject.InjectFactory;

public abstract class SyncerFactory implements InjectFactory {

    /**
     * Delegates creation to the module and fails if it produces no syncer.
     */
    public static UserListSyncer provideSyncer(SyncerModule module, ApiClient2 api, Context context, RefreshResolver storage, RequestEventListener poster, ContentResolver contentResolver, TimeProvider syncHelper) {
        return (UserListSyncer) Checks.requireProvided(module.createSyncer(api, context, storage, poster, contentResolver, syncHelper));
    }
}
