/*
 * Builds the CacheClearer from AppModule.provideRefreshRepository using the supplied
 * RefreshResolver; a null from the module raises NullPointerException.
 */
package app.di3;

import app.account2.CacheClearer;
import app.sync2.RefreshResolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CacheClearerFactory implements Factory<CacheClearer> {
    public static CacheClearer provide(AppModule instance, RefreshResolver refreshResolver) {
        return Preconditions.checkNotNullFromProvides(instance.provideRefreshRepository(refreshResolver));
    }
}
