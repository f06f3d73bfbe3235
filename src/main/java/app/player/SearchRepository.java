package app.player;

import app.db.Database;
import app.helpers.DispatcherProvider;

/**
 * Built by the application component's media module from what it holds; nothing calls its members yet.
 */
public final class SearchRepository {
    private final DispatcherProvider dispatcherProvider;
    private final Database database;

    public SearchRepository(DispatcherProvider dispatcherProvider, Database database) {
        this.dispatcherProvider = dispatcherProvider;
        this.database = database;
    }
}
