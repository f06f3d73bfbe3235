/*
 * A repository object that keeps four collaborators given at construction (a dispatcher provider,
 * a database, feature flags and a content cache) in final fields. It declares no method, so its
 * state is fixed once built.
 */
package app.caching;

import app.coroutines.FeatureFlags;
import app.db.Database;
import app.helpers.DispatcherProvider;
import app.legacy.ContentCache;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class TopicRepository {
    private final DispatcherProvider dispatcherProvider;
    private final Database database;
    private final FeatureFlags featureFlags;
    private final ContentCache contentCache;

    /**
     * Stores each argument as given, without checking for null.
     */
    public TopicRepository(DispatcherProvider dispatcherProvider, Database database, FeatureFlags featureFlags,
            ContentCache contentCache) {
        this.dispatcherProvider = dispatcherProvider;
        this.database = database;
        this.featureFlags = featureFlags;
        this.contentCache = contentCache;
    }
}
