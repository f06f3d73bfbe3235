package network;

import app.account2.OrganizationLocalisationLocalDataSource;
import app.api.LoginClient;
import app.api.LoginClientProvider;
import app.api.RetrofitModule;
import app.helpers.DispatcherProvider;

import dagger.internal.Preconditions;

/**
 * Dagger factory of RetrofitModule.provideLoginRepository: the login client provider, which picks the primary or the China login client by the organisation's localisation.
 */
public final class OrganizationFeatureProvider {
    private OrganizationFeatureProvider() {
    }

    public static LoginClientProvider create(RetrofitModule instance, DispatcherProvider dispatcherProvider, OrganizationLocalisationLocalDataSource organizationLocalisationLocalDataSource, LoginClient loginClient, LoginClient loginClientForChina) {
        return Preconditions.checkNotNullFromProvides(instance.provideLoginRepository(dispatcherProvider, organizationLocalisationLocalDataSource, loginClient, loginClientForChina));
    }
}
