/*
 * Produces the FeedRepository through AppModule.provideNetworkClient for the given AppContainer; a
 * null result triggers Dagger's NullPointerException.
 */
package app.di3;

import app.core.AppContainer;
import app.feed5.FeedRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FeedRepositoryFactory implements Factory<FeedRepository> {
    public static FeedRepository provide(AppModule instance, AppContainer appContainer) {
        return Preconditions.checkNotNullFromProvides(instance.provideNetworkClient(appContainer));
    }
}
