/*
 * Each call builds a new DbStream.Adapter from three converters passed in a fixed order: JSON
 * filter, JSON settings, then ModelConverters.
 */
package db.converter2;

import app.db.stream.DbStream;
import db.converter.JsonFilterConverter;
import db.converter.JsonSettingsConverter;

public abstract class ThreadFilterFactory {
    public static final DbStream.Adapter threadFilterStreamAdapter() {
        return new DbStream.Adapter(
                JsonFilterConverter.getConverter(),
                JsonSettingsConverter.getConverter(),
                ModelConverters.getConverter());
    }
}
