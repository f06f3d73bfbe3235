/*
 * Supplies the ContentStreamRepository by passing the AppContainer to
 * AppModule.provideWorkspaceFeature; Dagger's checkNotNullFromProvides turns a null result into a
 * NullPointerException.
 */
package app.di3;

import app.contentstream.ContentStreamRepository;
import app.core.AppContainer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ContentStreamRepositoryFactory implements Factory<ContentStreamRepository> {
    public static ContentStreamRepository provide(AppModule instance, AppContainer appContainer) {
        return Preconditions.checkNotNullFromProvides(instance.provideWorkspaceFeature(appContainer));
    }
}
