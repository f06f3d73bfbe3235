package network;

import android.content.Context;

import app.api.NetworkModule;
import app.helpers.LanguageProvider;
import okhttp3.OkHttpClient;

import dagger.internal.Preconditions;

/**
 * Dagger factory of NetworkModule.provideOkHttpClient: the shared HTTP client, built from the context and the language provider.
 */
public final class ApiInterceptorProvider {
    private ApiInterceptorProvider() {
    }

    public static OkHttpClient create(NetworkModule instance, Context context, LanguageProvider languageProvider) {
        return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(context, languageProvider));
    }
}
