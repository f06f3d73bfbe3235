package app.db2

import app.feed2.LocalizedString
import app.storage.model.DbLocalizedString

/**
 * Stores one entry per language, each holding that language's translation.
 */
fun LocalizedString.toDbLocalizedString(): DbLocalizedString {
    val map = LinkedHashMap<String, String?>()
    // Keys come from languages, so a language in the map but not listed there is not stored.
    this.getLanguages().forEach { lang ->
        map[lang] = this.getTranslation(lang)
    }

    // lang and value hold the first entry with text, as LocaleMapper picks its fallback.
    val first = map.entries.firstOrNull { !it.value.isNullOrEmpty() }
    return DbLocalizedString(lang = first?.key.orEmpty(), value = first?.value.orEmpty(), translations = map)
}

/**
 * Builds the model straight from the stored translations map; a row stored without one keeps its lang and value.
 */
fun DbLocalizedString.toLocalizedMap(): LocalizedString = LocalizedString(translations ?: mapOf(lang to value))
