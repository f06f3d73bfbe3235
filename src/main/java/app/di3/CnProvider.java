/*
 * Supplies the HostProvider binding. The static provide method hands both local data sources and
 * the DispatcherProvider to the module's provideOrganizationProvider and returns what it builds.
 */
package app.di3;

import app.account2.HostProvider;
import app.account2.OrganizationTokenLocalDataSource;
import app.account2.OwnerLocalDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.helpers.DispatcherProvider;

/** Provider class for cn. */
public abstract class CnProvider implements Factory {
    
    /** Provide the HostProvider. */
    public static HostProvider provide(AppModule appModule, OwnerLocalDataSource organizationLocalDataSource, OrganizationTokenLocalDataSource organizationTokenLocalDataSource, DispatcherProvider dispatcherProvider) {
        // A null result from the module throws a NullPointerException here, so no null
        // HostProvider is injected.
        return Preconditions.checkNotNullFromProvides(appModule.provideOrganizationProvider(organizationLocalDataSource, organizationTokenLocalDataSource, dispatcherProvider));
    }
    
}
