/*
 * Converts localized strings between the parcelable and model forms by wrapping the translations
 * map in the other type. Null input yields null both ways. toEntity also returns null for a null
 * map, while toModel passes on whatever getTranslations returns.
 */
package app.instance;

import app.feed2.LocalizedString;
import app.localized.LocalizedStringParcelable;

import java.util.Map;

public abstract class ModelMapper {
    public static final LocalizedString toModel(LocalizedStringParcelable localizedString) {
        if (localizedString != null) {
            return new LocalizedString(localizedString.getTranslations());
        }
        return null;
    }

    public static final LocalizedStringParcelable toEntity(LocalizedString localizedString) {
        if (localizedString == null) {
            return null;
        }
        Map translations = localizedString.getTranslations();
        if (translations != null) {
            return new LocalizedStringParcelable(translations);
        }
        return null;
    }
}
