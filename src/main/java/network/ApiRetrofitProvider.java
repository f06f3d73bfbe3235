/*
 * Static factory: create passes the shared HTTP client and the two interceptors to ApiModule and
 * returns the authenticated client it builds.
 */
package network;

import app.api.ApiHttpClient;
import app.api.ApiModule;
import app.api.AuthTokenInterceptor;
import app.api.AuthTokenInterceptor2;
import okhttp3.OkHttpClient;

import dagger.internal.Preconditions;

/**
 * Dagger factory of ApiModule.provideAuthenticatedHttpClient: the HTTP client with the cell-URL and bearer-token interceptors.
 */
public final class ApiRetrofitProvider {
    private ApiRetrofitProvider() {
    }

    public static ApiHttpClient create(ApiModule instance, OkHttpClient okHttpClient, AuthTokenInterceptor2 cellUrlInterceptor, AuthTokenInterceptor bearerTokenInterceptor) {
        // A null from the module throws a NullPointerException here instead of reaching an
        // injection site.
        return Preconditions.checkNotNullFromProvides(instance.provideAuthenticatedHttpClient(okHttpClient, cellUrlInterceptor, bearerTokenInterceptor));
    }
}
