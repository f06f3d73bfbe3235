package app.db2

import app.feed2.LocalizedString
import app.storage.model.DbLocalizedString

/**
 * Stores one entry per language, each holding that language's translation.
 */
fun LocalizedString.toDbLocalizedString(): DbLocalizedString {
    val map = mutableMapOf<String, String>()
    // Keys come from languages, so a language in the map but not listed there is not stored.
    this.languages.forEach { lang ->
        map[lang] = this.getTranslation(lang)
    }

    return DbLocalizedString(map)
}

/**
 * Builds the model straight from the stored translations map.
 */
fun DbLocalizedString.toLocalizedMap(): LocalizedString = LocalizedString(translations)
