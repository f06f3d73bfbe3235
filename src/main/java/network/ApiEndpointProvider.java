package network;

import app.account2.HostProvider;
import app.api.ApiClient2;
import app.api.ApiHttpClient;
import app.api.ApiModule;
import java.util.List;
import okhttp3.HttpUrl;
import retrofit2.CallAdapter;
import retrofit2.Converter;

import dagger.internal.Preconditions;

/**
 * Dagger factory of ApiModule.provideApiRetrofit: the API client over the base URL, the converter and call adapter factories, the authenticated HTTP client and the host provider.
 */
public final class ApiEndpointProvider {
    private ApiEndpointProvider() {
    }

    public static ApiClient2 create(ApiModule instance, HttpUrl baseUrl, List<Converter.Factory> converters, List<CallAdapter.Factory> callAdapters, ApiHttpClient calviNorOkHttpClient, HostProvider hostProvider) {
        return Preconditions.checkNotNullFromProvides(instance.provideApiRetrofit(baseUrl, converters, callAdapters, calviNorOkHttpClient, hostProvider));
    }
}
