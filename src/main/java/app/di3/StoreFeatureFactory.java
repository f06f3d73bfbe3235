/*
 * Obtains the StoreFeature from AppModule.provideStoreFeature with the shared Services, rejecting
 * a null result.
 */
package app.di3;

import app.feed.StoreFeature;
import app.wiring.Services;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StoreFeatureFactory implements Factory<StoreFeature> {
    public static StoreFeature provide(AppModule instance, Services services) {
        return Preconditions.checkNotNullFromProvides(instance.provideStoreFeature(services));
    }
}
