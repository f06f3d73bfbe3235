/*
 * Static factory: create hands the context, the bearer-token interceptor and the authenticated
 * client to ApiModule and returns its Coil image loader.
 */
package network;

import android.content.Context;

import app.api.ApiHttpClient;
import app.api.ApiModule;
import app.api.AuthTokenInterceptor;
import coil.ImageLoader;

import dagger.internal.Preconditions;

/**
 * Dagger factory of ApiModule.provideImageLoader: the image loader on the authenticated HTTP client.
 */
public final class ApiStreamProvider {
    private ApiStreamProvider() {
    }

    public static ImageLoader create(ApiModule instance, Context context, AuthTokenInterceptor bearerTokenInterceptor, ApiHttpClient calviNorOkHttpClient) {
        // A null loader from the module throws here, not at first use.
        return Preconditions.checkNotNullFromProvides(instance.provideImageLoader(context, bearerTokenInterceptor, calviNorOkHttpClient));
    }
}
