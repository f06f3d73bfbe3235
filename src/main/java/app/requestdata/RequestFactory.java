package app.requestdata;

import app.coroutines.FeatureFlags;
import app.db.Database;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class RequestFactory {
    private final Database database;
    private final FeatureFlags featureFlags;

    public RequestFactory(Database database, FeatureFlags featureFlags) {
        this.database = database;
        this.featureFlags = featureFlags;
    }
}
