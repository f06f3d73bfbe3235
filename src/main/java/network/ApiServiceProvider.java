/*
 * Static factory: create passes the organization token store, the host provider, the endpoint
 * interceptor and the app container to the network module and returns the bearer-token interceptor
 * it builds.
 */
package network;

import app.account2.HostProvider;
import app.account2.OrganizationTokenLocalDataSource;
import app.api.AuthTokenInterceptor;
import app.api.EndpointInterceptor;
import app.api.NetworkModule;
import app.core.AppContainer;

import dagger.internal.Preconditions;

/**
 * Dagger factory of NetworkModule.provideAuthInterceptor: the request-mode bearer-token interceptor.
 */
public final class ApiServiceProvider {
    private ApiServiceProvider() {
    }

    public static AuthTokenInterceptor create(NetworkModule instance, OrganizationTokenLocalDataSource tokenLocalDataSource, HostProvider hostProvider, EndpointInterceptor endpointInterceptor, AppContainer coreToolbox) {
        // Preconditions turns a null from the module into an immediate NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideAuthInterceptor(tokenLocalDataSource, hostProvider, endpointInterceptor, coreToolbox));
    }
}
