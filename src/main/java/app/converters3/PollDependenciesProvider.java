/*
 * Builds the DbVideoPlaylist adapters positionally from the block type, value, page site and state
 * converters, in that order.
 */
package app.converters3;

import data.playlist.DbVideoPlaylist;

public abstract class PollDependenciesProvider {

    public static final DbVideoPlaylist.ColumnAdapters provide() {
        return new DbVideoPlaylist.ColumnAdapters(SerializedColumnAdapterEightKt.getDbBlockTypeAdapter(), JsonValueConverters.getConverter(), SerializedColumnAdapterFourteenKt.getPageSiteAdapter(), JsonStateConverters.getConverter());
    }
}
