/*
 * Supplies a LocalDataStore by passing a BaseLocalDataStore to PostModule.bindLocalDataStore,
 * which returns it unchanged, and checking it with Preconditions.checkProvidesNotNull.
 */
package app.post4;

import app.comment.store.BaseLocalDataStore;
import app.comment.store.LocalDataStore;
import di.internal.Preconditions;
import di.internal.Provider;

public abstract class PostDaoProvider implements Provider {
    public static LocalDataStore provide(PostModule module, BaseLocalDataStore dao) {
        return (LocalDataStore) Preconditions.checkProvidesNotNull(module.bindLocalDataStore(dao));
    }
}
