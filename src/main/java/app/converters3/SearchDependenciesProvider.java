package app.converters3;

import app.lordelia.DbLordeLia;

public abstract class SearchDependenciesProvider {

    /**
     * Constructor order matters: adapter Eight goes first, adapter Six second.
     */
    public static final DbLordeLia.ColumnAdapters provide() {
        i9.b_2 serializedColumnAdapter = SerializedColumnAdapterSix.getAdapter();
        return new DbLordeLia.ColumnAdapters(SerializedColumnAdapterEight.getAdapter(), serializedColumnAdapter);
    }
}
