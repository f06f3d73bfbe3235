package app.converters3;

import db.converter.JsonFilterConverter;
import db.converter.JsonSettingsConverter;
import app.learning4.DbLearning;

public abstract class GroupDependenciesProvider {

    /**
     * Three filter converters go to separate columns. Item and value are passed in reverse of
     * fetch order: value comes before item.
     */
    public static final DbLearning.DbLearningAdapters provide() {
        i9.b_2 filterConverter = JsonFilterConverter.getConverter();
        i9.b_2 filterConverter2 = JsonFilterConverter.getConverter();
        i9.b_2 serializedColumnAdapter = SerializedColumnAdapterEight.getAdapter();
        i9.b_2 itemConverter = JsonItemConverters.getConverter();
        i9.b_2 valueConverter = JsonValueConverters.getConverter();
        i9.b_2 filterConverter3 = JsonFilterConverter.getConverter();
        i9.b_2 settingsConverter = JsonSettingsConverter.getConverter();
        return new DbLearning.DbLearningAdapters(serializedColumnAdapter, filterConverter, filterConverter2, valueConverter, itemConverter, filterConverter3, settingsConverter);
    }
}
