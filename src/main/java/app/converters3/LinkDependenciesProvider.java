package app.converters3;

import db.converter.JsonConfigConverter;
import db.converter.JsonEntityConverter;
import db.converter.JsonPreferenceConverter;
import db.converter.JsonSettingsConverter;
import app.db.document.DbDocument;

public abstract class LinkDependenciesProvider {

    /**
     * Converters are fetched settings-first but passed as config, entity, preference, settings.
     * The constructor order governs, not the fetch order.
     */
    public static final DbDocument.Adapter provide() {
        i9.b_2 settingsConverter = JsonSettingsConverter.getConverter();
        i9.b_2 preferenceConverter = JsonPreferenceConverter.getConverter();
        i9.b_2 configConverter = JsonConfigConverter.getConverter();
        i9.b_2 entityConverter = JsonEntityConverter.getConverter();
        return new DbDocument.Adapter(configConverter, entityConverter, preferenceConverter, settingsConverter);
    }
}
