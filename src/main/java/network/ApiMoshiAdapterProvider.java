package network;

import app.api.NetworkModule;
import com.squareup.moshi.Moshi;
import java.util.List;
import retrofit2.Converter;

import dagger.internal.Preconditions;

/**
 * Dagger factory of NetworkModule.provideConverterFactories: Retrofit's converter factories over the given Moshi.
 */
public final class ApiMoshiAdapterProvider {
    private ApiMoshiAdapterProvider() {
    }

    public static List<Converter.Factory> create(NetworkModule instance, Moshi moshi) {
        return Preconditions.checkNotNullFromProvides(instance.provideConverterFactories(moshi));
    }
}
