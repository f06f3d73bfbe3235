package app.api;

import app.account2.HostProvider;

import net.jalvovia.protocol.v_2;

import di.internal.c_2;
import di.internal.d_2;

import java.util.List;

public abstract class VersionedApiClientFactory implements d_2 {
    public static ApiClient2 createVersionedApi(ApiModule $this,
                                                v_2 configuration,
                                                List interceptors,
                                                List networkInterceptors,
                                                ApiHttpClient apiHttpClient,
                                                HostProvider hostProvider) {
        // Arguments go to provideApiRetrofit in the same order; whatever c_2.c returns is cast to
        // ApiClient2, and any other type throws ClassCastException.
        return (ApiClient2) c_2.c($this.provideApiRetrofit(configuration, interceptors, networkInterceptors, apiHttpClient, hostProvider));
    }
}
