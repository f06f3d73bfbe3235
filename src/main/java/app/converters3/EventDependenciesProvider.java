/*
 * Builds the DbEvent adapter bundle; the settings converter getter fills two separate columns.
 */
package app.converters3;

import app.cash.sqldelight.ColumnAdapter;
import db.converter.JsonSettingsConverter;
import app.event.DbEvent;

public abstract class EventDependenciesProvider {

    public static final DbEvent.DbEventAdapters provide() {
        ColumnAdapter settingsConverter = JsonSettingsConverter.getConverter();
        ColumnAdapter settingsConverter2 = JsonSettingsConverter.getConverter();
        ColumnAdapter valueConverter = JsonValueConverters.getConverter();
        ColumnAdapter serializedColumnAdapter = SerializedColumnAdapterNineKt.getRegistrationStatusAdapter();
        ColumnAdapter serializedColumnAdapter2 = SerializedColumnAdapterFiveKt.getAttendancyTypeAdapter();
        ColumnAdapter recordConverter = JsonRecordListConverters.getRecordConverter();
        ColumnAdapter reactionsStatsAdapter = SerializedColumnAdapterSevenKt.getReactionsAdapter();
        ColumnAdapter stateConverter = JsonStateConverters.getConverter();
        ColumnAdapter serializedColumnAdapter3 = SerializedColumnAdapterEightKt.getDbBlockTypeAdapter();
        ColumnAdapter serializedColumnAdapter4 = SerializedColumnAdapterFourteenKt.getPageSiteAdapter();
        // Order: block type, two settings converters, value, registration status, record,
        // reactions, state, site, and attendancy type last, although it was the second serialized
        // adapter fetched.
        return new DbEvent.DbEventAdapters(serializedColumnAdapter3, settingsConverter, settingsConverter2, valueConverter, serializedColumnAdapter, recordConverter, reactionsStatsAdapter, stateConverter, serializedColumnAdapter4, serializedColumnAdapter2);
    }
}
