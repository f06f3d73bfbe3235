/*
 * Supplies the DatabaseCleaner returned by AppModule.provideDataStore for the given AppContainer,
 * and rejects a null result with a NullPointerException.
 */
package app.di3;

import app.core.AppContainer;
import app.database.cleanup.DatabaseCleaner;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DatabaseCleanerFactory implements Factory<DatabaseCleaner> {
    public static DatabaseCleaner provide(AppModule instance, AppContainer appContainer) {
        return Preconditions.checkNotNullFromProvides(instance.provideDataStore(appContainer));
    }
}
