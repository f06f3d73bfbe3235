/*
 * Builds the DbPage adapter bundle from shared getters.
 */
package app.converters3;

import app.cash.sqldelight.ColumnAdapter;
import db.converter.JsonSettingsConverter;
import app.db.page.DbPage;

public abstract class WikiDependenciesProvider {

    public static final DbPage.DbPageAdapters provide() {
        ColumnAdapter valueConverter = JsonValueConverters.getConverter();
        ColumnAdapter settingsConverter = JsonSettingsConverter.getConverter();
        ColumnAdapter serializedColumnAdapter = SerializedColumnAdapterFourteenKt.getPageSiteAdapter();
        ColumnAdapter reactionsStatsAdapter = SerializedColumnAdapterSevenKt.getReactionsAdapter();
        ColumnAdapter stateConverter = JsonStateConverters.getConverter();
        ColumnAdapter serializedColumnAdapter2 = SerializedColumnAdapterEightKt.getDbBlockTypeAdapter();
        ColumnAdapter stringListConverter = JsonStringListConverters.getConverter();
        // Order: block type, value, string list, settings, site, reactions, state; the string-list
        // converter is third although it is fetched last.
        return new DbPage.DbPageAdapters(serializedColumnAdapter2, valueConverter, stringListConverter, settingsConverter, serializedColumnAdapter, reactionsStatsAdapter, stateConverter);
    }
}
