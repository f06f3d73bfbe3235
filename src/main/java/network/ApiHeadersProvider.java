/*
 * Static factory: create asks the network module for Retrofit's call adapter factories, and a null
 * list throws through Preconditions instead of being injected.
 */
package network;

import app.api.NetworkModule;
import java.util.List;
import retrofit2.CallAdapter;

import dagger.internal.Preconditions;

/**
 * Dagger factory of NetworkModule.provideCallAdapterFactories: Retrofit's call adapter factories.
 */
public final class ApiHeadersProvider {
    private ApiHeadersProvider() {
    }

    public static List<CallAdapter.Factory> create(NetworkModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideCallAdapterFactories());
    }
}
