package app.syncconfig;

import app.db.Database;
import app.subscriptions.SyncConfig;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the SyncConfig from the arguments the component hands it.
 */
public final class SyncConfigFactory {
    private SyncConfigFactory() {
    }

    public static SyncConfig create(SyncConfigModule syncConfigModule, Database database) {
        return Preconditions.checkNotNullFromProvides(new SyncConfig(database));
    }
}
