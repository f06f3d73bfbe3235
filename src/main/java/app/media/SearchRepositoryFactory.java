package app.media;

import app.db.Database;
import app.helpers.DispatcherProvider;
import app.player.SearchRepository;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the SearchRepository from the arguments the component hands it.
 */
public final class SearchRepositoryFactory {
    private SearchRepositoryFactory() {
    }

    public static SearchRepository create(MediaModule mediaModule, DispatcherProvider dispatcherProvider, Database database) {
        return Preconditions.checkNotNullFromProvides(new SearchRepository(dispatcherProvider, database));
    }
}
