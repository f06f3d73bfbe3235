package app.converters3;

import app.feed6.DbGarriVio;
import feedadapters.FeedTypeColumnAdapter;

public abstract class MediaDependenciesProvider {

    public static final DbGarriVio.Adapters provide() {
        // The feed type adapter sits between adapters Eight and Six.
        return new DbGarriVio.Adapters(SerializedColumnAdapterEightKt.getDbBlockTypeAdapter(), FeedTypeColumnAdapter.getAdapter(), SerializedColumnAdapterSixKt.getDbPublicationAdapter());
    }
}
