package app.api;

import app.account2.OrganizationLocalisationLocalDataSource;
import app.helpers.DispatcherProvider;

import di.internal.c_2;
import di.internal.d_2;

public abstract class KgApiClientFactory implements d_2 {
    public static AttachmentFactory createKgApi(RetrofitModule $this,
                                                DispatcherProvider dispatchers,
                                                OrganizationLocalisationLocalDataSource localisationDataSource,
                                                LoginClient loginClient,
                                                LoginClient kgLoginClient) {
        // Both clients share the LoginClient type, so swapping loginClient and kgLoginClient would
        // still compile; keep this order.
        return (AttachmentFactory) c_2.c($this.provideLoginRepository(dispatchers, localisationDataSource, loginClient, kgLoginClient));
    }
}
