/*
 * Supplies the OrganizationTokenProvider returned by AppModule.provideSecureStorage for the given
 * AppContainer; a null result fails with NullPointerException.
 */
package app.di3;

import api.client.OrganizationTokenProvider;
import app.core.AppContainer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class OrganizationTokenProviderFactory implements Factory<OrganizationTokenProvider> {
    public static OrganizationTokenProvider provide(AppModule instance, AppContainer appContainer) {
        return Preconditions.checkNotNullFromProvides(instance.provideSecureStorage(appContainer));
    }
}
