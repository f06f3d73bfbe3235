package app.media;

import app.coroutines.FeatureFlags;
import app.db.Database;
import app.player.MetadataSource;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the MetadataSource from the arguments the component hands it.
 */
public final class MetadataSourceFactory {
    private MetadataSourceFactory() {
    }

    public static MetadataSource create(MediaModule mediaModule, Database database, FeatureFlags featureFlags) {
        return Preconditions.checkNotNullFromProvides(new MetadataSource(database, featureFlags));
    }
}
