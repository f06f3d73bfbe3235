/*
 * Static Dagger helper that builds a LoginClientProvider by passing dispatchers, the localisation
 * data source and two LoginClient instances to RetrofitModule.provideLoginRepository. A null
 * result throws.
 */
package app.api;

import app.account2.OrganizationLocalisationLocalDataSource;
import app.helpers.DispatcherProvider;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class KgApiClientFactory implements Factory {
    /**
     * loginClient and kgLoginClient share one type, so swapping them at a call site still
     * compiles. They are forwarded in declaration order.
     */
    public static LoginClientProvider createKgApi(RetrofitModule $this,
                                                DispatcherProvider dispatchers,
                                                OrganizationLocalisationLocalDataSource localisationDataSource,
                                                LoginClient loginClient,
                                                LoginClient kgLoginClient) {
        return Preconditions.checkNotNullFromProvides($this.provideLoginRepository(dispatchers, localisationDataSource, loginClient, kgLoginClient));
    }
}
