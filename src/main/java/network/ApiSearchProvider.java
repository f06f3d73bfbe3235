package network;

import app.api.ApiHttpClient;
import app.api.LoginClient;
import app.api.RetrofitModule;
import java.util.List;
import retrofit2.CallAdapter;
import retrofit2.Converter;

import dagger.internal.Preconditions;

/**
 * Dagger factory of RetrofitModule.provideRetrofitWithoutContext: the login client built without a context.
 */
public final class ApiSearchProvider {
    private ApiSearchProvider() {
    }

    public static LoginClient create(RetrofitModule instance, List<Converter.Factory> converters, List<CallAdapter.Factory> callAdapters, ApiHttpClient calviNorOkHttpClient) {
        return Preconditions.checkNotNullFromProvides(instance.provideRetrofitWithoutContext(converters, callAdapters, calviNorOkHttpClient));
    }
}
