package app.converters3;

import db.converter.JsonSettingsConverter;
import app.event.DbEvent;

public abstract class EventDependenciesProvider {

    /**
     * Two separate settings converters go to two columns. The constructor takes Eight, the
     * settings pair, value, Nine, record, reaction stats, state, Fourteen, and finally Five.
     * Same-typed arguments mean order errors go unnoticed at compile time.
     */
    public static final DbEvent.DbEventAdapters provide() {
        i9.b_2 settingsConverter = JsonSettingsConverter.getConverter();
        i9.b_2 settingsConverter2 = JsonSettingsConverter.getConverter();
        i9.b_2 valueConverter = JsonValueConverters.getConverter();
        i9.b_2 serializedColumnAdapter = SerializedColumnAdapterNine.getAdapter();
        i9.b_2 serializedColumnAdapter2 = SerializedColumnAdapterFive.getAdapter();
        i9.b_2 recordConverter = JsonRecordListConverters.getRecordConverter();
        i9.b_2 reactionsStatsAdapter = SerializedColumnAdapterSeven.getAdapter();
        i9.b_2 stateConverter = JsonStateConverters.getConverter();
        i9.b_2 serializedColumnAdapter3 = SerializedColumnAdapterEight.getAdapter();
        i9.b_2 serializedColumnAdapter4 = SerializedColumnAdapterFourteen.getAdapter();
        return new DbEvent.DbEventAdapters(serializedColumnAdapter3, settingsConverter, settingsConverter2, valueConverter, serializedColumnAdapter, recordConverter, reactionsStatsAdapter, stateConverter, serializedColumnAdapter4, serializedColumnAdapter2);
    }
}
