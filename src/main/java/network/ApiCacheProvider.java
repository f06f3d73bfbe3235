package network;

import app.api.NetworkModule;
import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

/**
 * Dagger factory of NetworkModule.provideMoshi: the app's shared Moshi.
 */
public final class ApiCacheProvider {
    private ApiCacheProvider() {
    }

    public static Moshi create(NetworkModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideMoshi());
    }
}
