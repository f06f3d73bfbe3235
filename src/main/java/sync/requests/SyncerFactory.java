/*
 * Dagger provider helper that builds the user list syncer through the worker module, passing every
 * dependency unchanged, and throws if the module returns null.
 */
package sync.requests;

import android.content.ContentResolver;
import android.content.Context;

import app.api.ApiClient2;
import app.links.TimeProvider;
import app.sync2.RefreshResolver;

import app.sync.SyncWorkerModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SyncerFactory implements Factory {

    public static UserListSyncer provideSyncer(SyncWorkerModule module, ApiClient2 api, Context context, RefreshResolver storage, RequestEventListener poster, ContentResolver contentResolver, TimeProvider syncHelper) {
        return Preconditions.checkNotNullFromProvides(module.createSyncer(api, context, storage, poster, contentResolver, syncHelper));
    }
}
