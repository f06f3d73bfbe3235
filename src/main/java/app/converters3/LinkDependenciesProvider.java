/*
 * Builds the DbDocument adapter from four JSON converters.
 */
package app.converters3;

import app.cash.sqldelight.ColumnAdapter;
import db.converter.JsonConfigConverter;
import db.converter.JsonEntityConverter;
import db.converter.JsonPreferenceConverter;
import db.converter.JsonSettingsConverter;
import app.db.document.DbDocument;

public abstract class LinkDependenciesProvider {

    public static final DbDocument.Adapter provide() {
        ColumnAdapter settingsConverter = JsonSettingsConverter.getConverter();
        ColumnAdapter preferenceConverter = JsonPreferenceConverter.getConverter();
        ColumnAdapter configConverter = JsonConfigConverter.getConverter();
        ColumnAdapter entityConverter = JsonEntityConverter.getConverter();
        // Passed as config, entity, preference, settings, which is not the order the locals were
        // fetched in; the constructor positions decide each column.
        return new DbDocument.Adapter(configConverter, entityConverter, preferenceConverter, settingsConverter);
    }
}
