/*
 * Builds the DbDirectory adapter, which takes one column adapter: the filter converter.
 */
package app.converters3;

import db.converter.JsonFilterConverter;
import app.directory4.DbDirectory;

public abstract class ShareDependenciesProvider {

    public static final DbDirectory.DirectoryAdapter provide() {
        return new DbDirectory.DirectoryAdapter(JsonFilterConverter.getConverter());
    }
}
