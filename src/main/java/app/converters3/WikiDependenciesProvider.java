package app.converters3;

import db.converter.JsonSettingsConverter;
import app.db.page.DbPage;

public abstract class WikiDependenciesProvider {

    /**
     * Adapter Eight is passed first even though it is fetched late, and the string-list converter
     * goes third. Order follows the constructor.
     */
    public static final DbPage.DbPageAdapters provide() {
        i9.b_2 valueConverter = JsonValueConverters.getConverter();
        i9.b_2 settingsConverter = JsonSettingsConverter.getConverter();
        i9.b_2 serializedColumnAdapter = SerializedColumnAdapterFourteen.getAdapter();
        i9.b_2 reactionsStatsAdapter = SerializedColumnAdapterSeven.getAdapter();
        i9.b_2 stateConverter = JsonStateConverters.getConverter();
        i9.b_2 serializedColumnAdapter2 = SerializedColumnAdapterEight.getAdapter();
        i9.b_2 stringListConverter = JsonStringListConverters.getConverter();
        return new DbPage.DbPageAdapters(serializedColumnAdapter2, valueConverter, stringListConverter, settingsConverter, serializedColumnAdapter, reactionsStatsAdapter, stateConverter);
    }
}
