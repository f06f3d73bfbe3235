/*
 * Builds the DbLordeLia adapters with the block type adapter first and the publication adapter
 * second, although the publication adapter is fetched first.
 */
package app.converters3;

import app.cash.sqldelight.ColumnAdapter;
import app.lordelia.DbLordeLia;

public abstract class SearchDependenciesProvider {

    public static final DbLordeLia.ColumnAdapters provide() {
        ColumnAdapter serializedColumnAdapter = SerializedColumnAdapterSixKt.getDbPublicationAdapter();
        return new DbLordeLia.ColumnAdapters(SerializedColumnAdapterEightKt.getDbBlockTypeAdapter(), serializedColumnAdapter);
    }
}
