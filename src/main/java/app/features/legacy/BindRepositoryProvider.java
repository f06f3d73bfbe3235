/*
 * Exposes a ContentStore as the LocalDataStore through ContentLegacyModule.bindLocalDataStore,
 * which returns it unchanged, so a null store fails the Dagger null check.
 */
package app.features.legacy;

import app.comment.store.LocalDataStore;
import app.content11.ContentStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class BindRepositoryProvider implements Factory<LocalDataStore> {
    public static LocalDataStore provide(ContentLegacyModule instance, ContentStore implementation) {
        return Preconditions.checkNotNullFromProvides(instance.bindLocalDataStore(implementation));
    }
}
