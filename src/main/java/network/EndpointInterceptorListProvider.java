package network;

import app.api.EndpointInterceptor;
import app.api.NetworkModule;
import okhttp3.HttpUrl;

import dagger.internal.Preconditions;

/**
 * Dagger factory of NetworkModule.provideBaseUrl: the API's base URL, as the endpoint interceptor builds it.
 */
public final class EndpointInterceptorListProvider {
    private EndpointInterceptorListProvider() {
    }

    public static HttpUrl create(NetworkModule instance, EndpointInterceptor endpointInterceptor) {
        return Preconditions.checkNotNullFromProvides(instance.provideBaseUrl(endpointInterceptor));
    }
}
