/*
 * Static factory with a private constructor: create hands the shared HTTP client and the cell-URL
 * and bearer-token interceptors to the module and returns its API service.
 */
package network;

import app.api.ApiModule;
import app.api.ApiService;
import app.api.AuthTokenInterceptor;
import app.api.AuthTokenInterceptor2;
import okhttp3.OkHttpClient;

import dagger.internal.Preconditions;

/**
 * Dagger factory of ApiModule.provideCellUrlService: the API service over its own authenticated HTTP client.
 */
public final class ApiBatchProvider {
    private ApiBatchProvider() {
    }

    public static ApiService create(ApiModule instance, OkHttpClient okHttpClient, AuthTokenInterceptor2 cellUrlInterceptor, AuthTokenInterceptor bearerTokenInterceptor) {
        // A null from the module throws here instead of being injected.
        return Preconditions.checkNotNullFromProvides(instance.provideCellUrlService(okHttpClient, cellUrlInterceptor, bearerTokenInterceptor));
    }
}
