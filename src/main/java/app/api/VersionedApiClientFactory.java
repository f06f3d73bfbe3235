/*
 * Dagger provider helper for ApiClient2. It hands the base HttpUrl, the interceptor and network
 * interceptor lists, the ApiHttpClient and the HostProvider to ApiModule.provideApiRetrofit and
 * returns what it builds.
 */
package app.api;

import app.account2.HostProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

import java.util.List;

public abstract class VersionedApiClientFactory implements Factory<ApiClient2> {
    public static ApiClient2 createVersionedApi(ApiModule $this,
                                                HttpUrl configuration,
                                                List interceptors,
                                                List networkInterceptors,
                                                ApiHttpClient apiHttpClient,
                                                HostProvider hostProvider) {
        // Arguments go to provideApiRetrofit in the same order; a null result throws.
        return Preconditions.checkNotNullFromProvides($this.provideApiRetrofit(configuration, interceptors, networkInterceptors, apiHttpClient, hostProvider));
    }
}
