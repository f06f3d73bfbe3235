/*
 * Builds the DbLearning adapter bundle; the filter converter getter supplies three separate
 * columns.
 */
package app.converters3;

import app.cash.sqldelight.ColumnAdapter;
import db.converter.JsonFilterConverter;
import db.converter.JsonSettingsConverter;
import app.learning4.DbLearning;

public abstract class GroupDependenciesProvider {

    public static final DbLearning.DbLearningAdapters provide() {
        ColumnAdapter filterConverter = JsonFilterConverter.getConverter();
        ColumnAdapter filterConverter2 = JsonFilterConverter.getConverter();
        ColumnAdapter serializedColumnAdapter = SerializedColumnAdapterEightKt.getDbBlockTypeAdapter();
        ColumnAdapter itemConverter = JsonItemConverters.getConverter();
        ColumnAdapter valueConverter = JsonValueConverters.getConverter();
        ColumnAdapter filterConverter3 = JsonFilterConverter.getConverter();
        ColumnAdapter settingsConverter = JsonSettingsConverter.getConverter();
        // Order: block type, two filters, value, item, a third filter, then settings; value comes
        // before item although it is fetched after it.
        return new DbLearning.DbLearningAdapters(serializedColumnAdapter, filterConverter, filterConverter2, valueConverter, itemConverter, filterConverter3, settingsConverter);
    }
}
