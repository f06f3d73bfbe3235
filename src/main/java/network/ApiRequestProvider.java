package network;

import app.api.ApiHttpClient;
import app.api.AuthTokenInterceptor2;
import app.api.RetrofitModule;
import okhttp3.OkHttpClient;

import dagger.internal.Preconditions;

/**
 * Dagger factory of RetrofitModule.provideCalviNorOkHttpClient: the HTTP client with the cell-URL interceptor only.
 */
public final class ApiRequestProvider {
    private ApiRequestProvider() {
    }

    public static ApiHttpClient create(RetrofitModule instance, OkHttpClient okHttpClient, AuthTokenInterceptor2 cellUrlInterceptor) {
        return Preconditions.checkNotNullFromProvides(instance.provideCalviNorOkHttpClient(okHttpClient, cellUrlInterceptor));
    }
}
