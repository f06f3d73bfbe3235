package app.converters3;

import db.converter.JsonFilterConverter;
import app.directory4.DirectoryEntry;

public abstract class ProfileDependenciesProvider {

    public static final DirectoryEntry.DirectoryEntryAdapter provide() {
        // Two filter converters are followed by Seventeen and then Thirteen. The order binds them
        // to columns.
        return new DirectoryEntry.DirectoryEntryAdapter(JsonFilterConverter.getConverter(), JsonFilterConverter.getConverter(), SerializedColumnAdapterSeventeen.getAdapter(), SerializedColumnAdapterThirteen.getAdapter());
    }
}
