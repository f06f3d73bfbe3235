package network;

import android.content.Context;

import app.api.ApiHttpClient;
import app.api.LoginClient;
import app.api.RetrofitModule;
import java.util.List;
import retrofit2.CallAdapter;
import retrofit2.Converter;

import dagger.internal.Preconditions;

/**
 * Dagger factory of RetrofitModule.provideRetrofit: the login client, built with the context.
 */
public final class ApiOrganizationProvider {
    private ApiOrganizationProvider() {
    }

    public static LoginClient create(RetrofitModule instance, Context context, List<Converter.Factory> converters, List<CallAdapter.Factory> callAdapters, ApiHttpClient calviNorOkHttpClient) {
        return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(context, converters, callAdapters, calviNorOkHttpClient));
    }
}
