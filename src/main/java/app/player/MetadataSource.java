package app.player;

import app.coroutines.FeatureFlags;
import app.db.Database;

/**
 * Built by the application component's media module from what it holds; nothing calls its members yet.
 */
public final class MetadataSource {
    private final Database database;
    private final FeatureFlags featureFlags;

    public MetadataSource(Database database, FeatureFlags featureFlags) {
        this.database = database;
        this.featureFlags = featureFlags;
    }
}
