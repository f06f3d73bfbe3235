/*
 * Builds the DbGarriVio adapters from the block type, serialized value and publication adapters,
 * passed positionally in that order.
 */
package app.converters3;

import app.feed6.DbGarriVio;
import app.database.converter.SerializedValueConvertersKt;

public abstract class MediaDependenciesProvider {

    public static final DbGarriVio.Adapters provide() {
        return new DbGarriVio.Adapters(SerializedColumnAdapterEightKt.getDbBlockTypeAdapter(), SerializedValueConvertersKt.getSerializedConverter(), SerializedColumnAdapterSixKt.getDbPublicationAdapter());
    }
}
