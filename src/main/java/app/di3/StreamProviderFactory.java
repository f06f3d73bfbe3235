/*
 * Builds the RefreshResolver from a TimeProvider through AppModule.provideRefreshResolver;
 * Dagger's null check throws if the module returns null.
 */
package app.di3;

import app.links.TimeProvider;
import app.sync2.RefreshResolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StreamProviderFactory implements Factory<RefreshResolver> {
    public static RefreshResolver provide(AppModule instance, TimeProvider timeProvider) {
        return Preconditions.checkNotNullFromProvides(instance.provideRefreshResolver(timeProvider));
    }
}
