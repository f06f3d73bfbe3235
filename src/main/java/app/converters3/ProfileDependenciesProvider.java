package app.converters3;

import db.converter.JsonFilterConverter;
import app.directory4.DbDirectoryEntry;

public abstract class ProfileDependenciesProvider {

    public static final DbDirectoryEntry.DirectoryEntryAdapter provide() {
        // Two filter converters are followed by the string list converter (the tags are a list of
        // strings) and then Thirteen. The order binds them to columns.
        return new DbDirectoryEntry.DirectoryEntryAdapter(JsonFilterConverter.getConverter(), JsonFilterConverter.getConverter(), JsonStringListConverters.getConverter(), SerializedColumnAdapterThirteenKt.getDirectoryEntryTypeAdapter());
    }
}
