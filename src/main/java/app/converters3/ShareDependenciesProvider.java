package app.converters3;

import db.converter.JsonFilterConverter;
import app.directory4.Directory;

public abstract class ShareDependenciesProvider {

    public static final Directory.DirectoryAdapter provide() {
        // One filter converter for the directory column.
        return new Directory.DirectoryAdapter(JsonFilterConverter.getConverter());
    }
}
